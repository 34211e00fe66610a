/*
 * Binds the views of the landscape live-room layout to typed final fields so callers can reach the
 * chat list, input row, like and gift widgets, the item panel and the title bar without their own
 * lookups. Creation has two routes: inflate adds the layout's content into a given parent and then
 * hands that parent to bind, while bind alone works on a tree that already exists. bind looks up
 * each required id in a fixed order and stops at the first one it cannot find. Only when every
 * lookup succeeds does the private constructor run, so a built instance never holds a null field.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.widget.GiftShowView;
import com.dornevan.live.widget.LikeImageView;
import com.dornevan.live.widget.SubscriptionStateView;
import com.dornevan.live.widget.TopFadingEdgeRecyclerView;
import com.zenvora.common.widget.FlowLikeView;

/**
 * One instance belongs to one view tree; its fields keep pointing at the views found when it was
 * bound.
 */
public final class ViewLivingLandscapeLivingBinding implements ViewBinding {
  /**
   * The view bind searched, returned by getRoot; when built through inflate this is the caller's
   * parent, not a view made by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView diagnosingStockContent;

  @NonNull
  public final ConstraintLayout diagnosingStockGroup;

  @NonNull
  public final ImageView diagnosingStockOut;

  @NonNull
  public final LinearLayout diagnosingStockSubBg;

  @NonNull
  public final TextView diagnosingStockTheme;

  @NonNull
  public final TextView diagnosingStockTitle;

  @NonNull
  public final ImageView diagnosingStockTitleBg;

  @NonNull
  public final ImageView diagnosingStockTitleIcon;

  /**
   * A ConstraintLayout Group does not draw anything itself; it applies visibility and similar
   * settings to the views it references, so toggling it affects several input views together.
   */
  @NonNull
  public final Group editTextGroup;

  @NonNull
  public final View editTextRoot;

  @NonNull
  public final TextView etLiving;

  @NonNull
  public final EditText etLivingEditText;

  @NonNull
  public final FlowLikeView flowLikeView;

  /**
   * Unlike the other fields this is a nested binding, built from the view found under
   * hot_goods_group, so its own child views are reached through this object.
   */
  @NonNull
  public final ViewHotGoodsBinding hotGoodsGroup;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final FrameLayout joinTheLiveBroadcastRoomRoot;

  @NonNull
  public final SubscriptionStateView liveFollowStateView;

  @NonNull
  public final ImageView livingHBack;

  @NonNull
  public final TextView livingSeeNumber;

  @NonNull
  public final TopFadingEdgeRecyclerView rvLivingChat;

  @NonNull
  public final ImageView titleIvLandscapeLivingIcon;

  @NonNull
  public final TextView titleTvLandscapeLiveTitle;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final GiftShowView viewGiftShow;

  @NonNull
  public final View viewLike;

  @NonNull
  public final ImageView viewLivingIvGoods;

  @NonNull
  public final LikeImageView viewLivingIvLike;

  @NonNull
  public final TextView viewLivingIvLikeNumber;

  @NonNull
  public final TextView viewLivingJoinTheLiveBroadcastRoom;

  @NonNull
  public final TextView viewLivingJoinTheLiveBroadcastRoomVip;

  /**
   * Private, so the only way to get an instance is through bind, which passes views only after
   * each has been checked against null.
   */
  private ViewLivingLandscapeLivingBinding(@NonNull View rootView,
      @NonNull TextView diagnosingStockContent, @NonNull ConstraintLayout diagnosingStockGroup,
      @NonNull ImageView diagnosingStockOut, @NonNull LinearLayout diagnosingStockSubBg,
      @NonNull TextView diagnosingStockTheme, @NonNull TextView diagnosingStockTitle,
      @NonNull ImageView diagnosingStockTitleBg, @NonNull ImageView diagnosingStockTitleIcon,
      @NonNull Group editTextGroup, @NonNull View editTextRoot, @NonNull TextView etLiving,
      @NonNull EditText etLivingEditText, @NonNull FlowLikeView flowLikeView,
      @NonNull ViewHotGoodsBinding hotGoodsGroup, @NonNull ImageView ivSend,
      @NonNull FrameLayout joinTheLiveBroadcastRoomRoot,
      @NonNull SubscriptionStateView liveFollowStateView, @NonNull ImageView livingHBack,
      @NonNull TextView livingSeeNumber, @NonNull TopFadingEdgeRecyclerView rvLivingChat,
      @NonNull ImageView titleIvLandscapeLivingIcon, @NonNull TextView titleTvLandscapeLiveTitle,
      @NonNull TextView tvNum, @NonNull GiftShowView viewGiftShow, @NonNull View viewLike,
      @NonNull ImageView viewLivingIvGoods, @NonNull LikeImageView viewLivingIvLike,
      @NonNull TextView viewLivingIvLikeNumber,
      @NonNull TextView viewLivingJoinTheLiveBroadcastRoom,
      @NonNull TextView viewLivingJoinTheLiveBroadcastRoomVip) {
    this.rootView = rootView;
    this.diagnosingStockContent = diagnosingStockContent;
    this.diagnosingStockGroup = diagnosingStockGroup;
    this.diagnosingStockOut = diagnosingStockOut;
    this.diagnosingStockSubBg = diagnosingStockSubBg;
    this.diagnosingStockTheme = diagnosingStockTheme;
    this.diagnosingStockTitle = diagnosingStockTitle;
    this.diagnosingStockTitleBg = diagnosingStockTitleBg;
    this.diagnosingStockTitleIcon = diagnosingStockTitleIcon;
    this.editTextGroup = editTextGroup;
    this.editTextRoot = editTextRoot;
    this.etLiving = etLiving;
    this.etLivingEditText = etLivingEditText;
    this.flowLikeView = flowLikeView;
    this.hotGoodsGroup = hotGoodsGroup;
    this.ivSend = ivSend;
    this.joinTheLiveBroadcastRoomRoot = joinTheLiveBroadcastRoomRoot;
    this.liveFollowStateView = liveFollowStateView;
    this.livingHBack = livingHBack;
    this.livingSeeNumber = livingSeeNumber;
    this.rvLivingChat = rvLivingChat;
    this.titleIvLandscapeLivingIcon = titleIvLandscapeLivingIcon;
    this.titleTvLandscapeLiveTitle = titleTvLandscapeLiveTitle;
    this.tvNum = tvNum;
    this.viewGiftShow = viewGiftShow;
    this.viewLike = viewLike;
    this.viewLivingIvGoods = viewLivingIvGoods;
    this.viewLivingIvLike = viewLivingIvLike;
    this.viewLivingIvLikeNumber = viewLivingIvLikeNumber;
    this.viewLivingJoinTheLiveBroadcastRoom = viewLivingJoinTheLiveBroadcastRoom;
    this.viewLivingJoinTheLiveBroadcastRoomVip = viewLivingJoinTheLiveBroadcastRoomVip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The inflated content is attached straight into parent and the binding's root becomes parent
   * itself, so the caller must not add getRoot() to parent again.
   */
  @NonNull
  public static ViewLivingLandscapeLivingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here before
    // the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to the two-argument inflate attaches the new views to parent
    // immediately.
    inflater.inflate(R.layout.view_living_landscape_living, parent);
    // bind then searches the whole parent, so another view under parent that shares one of these
    // ids could be found first instead of the inflated one.
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first field whose view is absent; findViewById searches
   * rootView and all of its descendants.
   */
  @NonNull
  public static ViewLivingLandscapeLivingBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below with missingId still naming the view that was not found.
    missingId: {
      // The name is set before each lookup, so at a break it always matches the lookup that just
      // failed.
      missingId = "diagnosingStockContent";
      TextView diagnosingStockContent = rootView.findViewById(R.id.diagnosing_stock_content);
      if (diagnosingStockContent == null) {
        break missingId;
      }

      missingId = "diagnosingStockGroup";
      ConstraintLayout diagnosingStockGroup = rootView.findViewById(R.id.diagnosing_stock_group);
      if (diagnosingStockGroup == null) {
        break missingId;
      }

      missingId = "diagnosingStockOut";
      ImageView diagnosingStockOut = rootView.findViewById(R.id.diagnosing_stock_out);
      if (diagnosingStockOut == null) {
        break missingId;
      }

      missingId = "diagnosingStockSubBg";
      LinearLayout diagnosingStockSubBg = rootView.findViewById(R.id.diagnosing_stock_sub_bg);
      if (diagnosingStockSubBg == null) {
        break missingId;
      }

      missingId = "diagnosingStockTheme";
      TextView diagnosingStockTheme = rootView.findViewById(R.id.diagnosing_stock_theme);
      if (diagnosingStockTheme == null) {
        break missingId;
      }

      missingId = "diagnosingStockTitle";
      TextView diagnosingStockTitle = rootView.findViewById(R.id.diagnosing_stock_title);
      if (diagnosingStockTitle == null) {
        break missingId;
      }

      missingId = "diagnosingStockTitleBg";
      ImageView diagnosingStockTitleBg = rootView.findViewById(R.id.diagnosing_stock_title_bg);
      if (diagnosingStockTitleBg == null) {
        break missingId;
      }

      missingId = "diagnosingStockTitleIcon";
      ImageView diagnosingStockTitleIcon = rootView.findViewById(R.id.diagnosing_stock_title_icon);
      if (diagnosingStockTitleIcon == null) {
        break missingId;
      }

      missingId = "editTextGroup";
      Group editTextGroup = rootView.findViewById(R.id.edit_text_group);
      if (editTextGroup == null) {
        break missingId;
      }

      missingId = "editTextRoot";
      View editTextRoot = rootView.findViewById(R.id.edit_text_root);
      if (editTextRoot == null) {
        break missingId;
      }

      missingId = "etLiving";
      TextView etLiving = rootView.findViewById(R.id.et_living);
      if (etLiving == null) {
        break missingId;
      }

      missingId = "etLivingEditText";
      EditText etLivingEditText = rootView.findViewById(R.id.et_living_edit_text);
      if (etLivingEditText == null) {
        break missingId;
      }

      missingId = "flowLikeView";
      FlowLikeView flowLikeView = rootView.findViewById(R.id.flow_like_view);
      if (flowLikeView == null) {
        break missingId;
      }

      missingId = "hotGoodsGroup";
      // Looked up as a plain View because only its wrapper binding is kept in the field.
      View hotGoodsGroup = rootView.findViewById(R.id.hot_goods_group);
      if (hotGoodsGroup == null) {
        break missingId;
      }
      // Runs before the ivSend lookup, so this nested bind is carried out even if a later view in
      // this layout turns out to be missing.
      ViewHotGoodsBinding binding_hotGoodsGroup = ViewHotGoodsBinding.bind(hotGoodsGroup);

      missingId = "ivSend";
      ImageView ivSend = rootView.findViewById(R.id.iv_send);
      if (ivSend == null) {
        break missingId;
      }

      missingId = "joinTheLiveBroadcastRoomRoot";
      FrameLayout joinTheLiveBroadcastRoomRoot = rootView.findViewById(R.id.join_the_live_broadcast_room_root);
      if (joinTheLiveBroadcastRoomRoot == null) {
        break missingId;
      }

      missingId = "liveFollowStateView";
      SubscriptionStateView liveFollowStateView = rootView.findViewById(R.id.live_follow_state_view);
      if (liveFollowStateView == null) {
        break missingId;
      }

      missingId = "livingHBack";
      ImageView livingHBack = rootView.findViewById(R.id.living_h_back);
      if (livingHBack == null) {
        break missingId;
      }

      missingId = "livingSeeNumber";
      TextView livingSeeNumber = rootView.findViewById(R.id.living_see_number);
      if (livingSeeNumber == null) {
        break missingId;
      }

      missingId = "rvLivingChat";
      TopFadingEdgeRecyclerView rvLivingChat = rootView.findViewById(R.id.rv_living_chat);
      if (rvLivingChat == null) {
        break missingId;
      }

      missingId = "titleIvLandscapeLivingIcon";
      ImageView titleIvLandscapeLivingIcon = rootView.findViewById(R.id.title_iv_landscape_living_icon);
      if (titleIvLandscapeLivingIcon == null) {
        break missingId;
      }

      missingId = "titleTvLandscapeLiveTitle";
      TextView titleTvLandscapeLiveTitle = rootView.findViewById(R.id.title_tv_landscape_live_title);
      if (titleTvLandscapeLiveTitle == null) {
        break missingId;
      }

      missingId = "tvNum";
      TextView tvNum = rootView.findViewById(R.id.tv_num);
      if (tvNum == null) {
        break missingId;
      }

      missingId = "viewGiftShow";
      GiftShowView viewGiftShow = rootView.findViewById(R.id.view_gift_show);
      if (viewGiftShow == null) {
        break missingId;
      }

      missingId = "viewLike";
      // Typed as a plain View, so this field offers no widget-specific methods.
      View viewLike = rootView.findViewById(R.id.view_like);
      if (viewLike == null) {
        break missingId;
      }

      missingId = "viewLivingIvGoods";
      ImageView viewLivingIvGoods = rootView.findViewById(R.id.view_living_iv_goods);
      if (viewLivingIvGoods == null) {
        break missingId;
      }

      missingId = "viewLivingIvLike";
      LikeImageView viewLivingIvLike = rootView.findViewById(R.id.view_living_iv_like);
      if (viewLivingIvLike == null) {
        break missingId;
      }

      missingId = "viewLivingIvLikeNumber";
      TextView viewLivingIvLikeNumber = rootView.findViewById(R.id.view_living_iv_like_number);
      if (viewLivingIvLikeNumber == null) {
        break missingId;
      }

      missingId = "viewLivingJoinTheLiveBroadcastRoom";
      TextView viewLivingJoinTheLiveBroadcastRoom = rootView.findViewById(R.id.view_living_join_the_live_broadcast_room);
      if (viewLivingJoinTheLiveBroadcastRoom == null) {
        break missingId;
      }

      missingId = "viewLivingJoinTheLiveBroadcastRoomVip";
      // The last required lookup; reaching the return below means all thirty views were found.
      TextView viewLivingJoinTheLiveBroadcastRoomVip = rootView.findViewById(R.id.view_living_join_the_live_broadcast_room_vip);
      if (viewLivingJoinTheLiveBroadcastRoomVip == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the order of the lookups
      // above.
      return new ViewLivingLandscapeLivingBinding(rootView, diagnosingStockContent,
          diagnosingStockGroup, diagnosingStockOut, diagnosingStockSubBg, diagnosingStockTheme,
          diagnosingStockTitle, diagnosingStockTitleBg, diagnosingStockTitleIcon, editTextGroup,
          editTextRoot, etLiving, etLivingEditText, flowLikeView, binding_hotGoodsGroup, ivSend,
          joinTheLiveBroadcastRoomRoot, liveFollowStateView, livingHBack, livingSeeNumber,
          rvLivingChat, titleIvLandscapeLivingIcon, titleTvLandscapeLiveTitle, tvNum, viewGiftShow,
          viewLike, viewLivingIvGoods, viewLivingIvLike, viewLivingIvLikeNumber,
          viewLivingJoinTheLiveBroadcastRoom, viewLivingJoinTheLiveBroadcastRoomVip);
    }
    // For example, if edit_text_root is absent after all earlier views were found, missingId is
    // "editTextRoot" and the message reads "Missing required view with ID: editTextRoot", using
    // the field name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
