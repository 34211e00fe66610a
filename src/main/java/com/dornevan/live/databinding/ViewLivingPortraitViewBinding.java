/*
 * Binds the portrait live-room layout's views to typed fields, so callers can reach them without
 * repeated lookups. inflate inflates the layout straight into a required parent and then runs bind
 * on that parent, so the parent itself becomes the root. bind looks up each required ID in a fixed
 * order beneath the given root and wraps the hot-goods subtree in its own nested binding. It
 * builds an instance only when every lookup succeeds. Every field is final and is set once by the
 * private constructor, which only bind calls.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.living.LivingVideoPlayer;
import com.dornevan.live.widget.GiftShowView;
import com.dornevan.live.widget.LikeImageView;
import com.dornevan.live.widget.TopFadingEdgeRecyclerView;
import com.zenvora.common.widget.FlowLikeView;

public final class ViewLivingPortraitViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. For an instance made by inflate, this is the caller's
   * parent, not a view created for this layout.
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
   * A ConstraintLayout Group is a helper, not a container. The views it affects are referenced by
   * ID in the layout rather than held as its children.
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
   * Holds a nested binding for the hot-goods subtree rather than a view. That subtree's children
   * are reached through the nested object's own fields.
   */
  @NonNull
  public final ViewHotGoodsBinding hotGoodsGroup;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final FrameLayout joinTheLiveBroadcastRoomRoot;

  @NonNull
  public final Space liveLivingTopSpace;

  @NonNull
  public final LivingVideoPlayer livePlayVideo;

  @NonNull
  public final TopFadingEdgeRecyclerView rvLivingChat;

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
   * Private, so instances come only from bind, which has already confirmed that each argument is
   * non-null before passing it here.
   */
  private ViewLivingPortraitViewBinding(@NonNull View rootView,
      @NonNull TextView diagnosingStockContent, @NonNull ConstraintLayout diagnosingStockGroup,
      @NonNull ImageView diagnosingStockOut, @NonNull LinearLayout diagnosingStockSubBg,
      @NonNull TextView diagnosingStockTheme, @NonNull TextView diagnosingStockTitle,
      @NonNull ImageView diagnosingStockTitleBg, @NonNull ImageView diagnosingStockTitleIcon,
      @NonNull Group editTextGroup, @NonNull View editTextRoot, @NonNull TextView etLiving,
      @NonNull EditText etLivingEditText, @NonNull FlowLikeView flowLikeView,
      @NonNull ViewHotGoodsBinding hotGoodsGroup, @NonNull ImageView ivSend,
      @NonNull FrameLayout joinTheLiveBroadcastRoomRoot, @NonNull Space liveLivingTopSpace,
      @NonNull LivingVideoPlayer livePlayVideo, @NonNull TopFadingEdgeRecyclerView rvLivingChat,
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
    this.liveLivingTopSpace = liveLivingTopSpace;
    this.livePlayVideo = livePlayVideo;
    this.rvLivingChat = rvLivingChat;
    this.tvNum = tvNum;
    this.viewGiftShow = viewGiftShow;
    this.viewLike = viewLike;
    this.viewLivingIvGoods = viewLivingIvGoods;
    this.viewLivingIvLike = viewLivingIvLike;
    this.viewLivingIvLikeNumber = viewLivingIvLikeNumber;
    this.viewLivingJoinTheLiveBroadcastRoom = viewLivingJoinTheLiveBroadcastRoom;
    this.viewLivingJoinTheLiveBroadcastRoomVip = viewLivingJoinTheLiveBroadcastRoomVip;
  }

  /**
   * Satisfies ViewBinding, so generic code can fetch the root without knowing this class. After
   * inflate, the returned root is the parent passed there.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivingPortraitViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation, because the layout is always
    // attached to a parent and bind then runs on that parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent when parent is non-null, so
    // after this call the layout's views sit under parent.
    inflater.inflate(R.layout.view_living_portrait_view, parent);
    // Binding parent means every lookup searches the whole parent subtree, including any children
    // it had before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewLivingPortraitViewBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is not found.
    int id;
    String missingId;
    // Each step sets the ID and field name before its lookup, so a null result breaks out with
    // missingId naming that field. For example, if both ivSend and tvNum are absent, the message
    // names ivSend because ivSend is checked first.
    missingId: {
      id = R.id.diagnosing_stock_content;
      missingId = "diagnosingStockContent";
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type on assignment, so a view of another class under this ID throws ClassCastException
      // instead of reaching the null check.
      TextView diagnosingStockContent = rootView.findViewById(id);
      if (diagnosingStockContent == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_group;
      missingId = "diagnosingStockGroup";
      ConstraintLayout diagnosingStockGroup = rootView.findViewById(id);
      if (diagnosingStockGroup == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_out;
      missingId = "diagnosingStockOut";
      ImageView diagnosingStockOut = rootView.findViewById(id);
      if (diagnosingStockOut == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_sub_bg;
      missingId = "diagnosingStockSubBg";
      LinearLayout diagnosingStockSubBg = rootView.findViewById(id);
      if (diagnosingStockSubBg == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_theme;
      missingId = "diagnosingStockTheme";
      TextView diagnosingStockTheme = rootView.findViewById(id);
      if (diagnosingStockTheme == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_title;
      missingId = "diagnosingStockTitle";
      TextView diagnosingStockTitle = rootView.findViewById(id);
      if (diagnosingStockTitle == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_title_bg;
      missingId = "diagnosingStockTitleBg";
      ImageView diagnosingStockTitleBg = rootView.findViewById(id);
      if (diagnosingStockTitleBg == null) {
        break missingId;
      }

      id = R.id.diagnosing_stock_title_icon;
      missingId = "diagnosingStockTitleIcon";
      ImageView diagnosingStockTitleIcon = rootView.findViewById(id);
      if (diagnosingStockTitleIcon == null) {
        break missingId;
      }

      id = R.id.edit_text_group;
      missingId = "editTextGroup";
      Group editTextGroup = rootView.findViewById(id);
      if (editTextGroup == null) {
        break missingId;
      }

      id = R.id.edit_text_root;
      missingId = "editTextRoot";
      // Typed as plain View, so any view class carrying this ID is accepted; only its absence
      // fails the bind.
      View editTextRoot = rootView.findViewById(id);
      if (editTextRoot == null) {
        break missingId;
      }

      id = R.id.et_living;
      missingId = "etLiving";
      TextView etLiving = rootView.findViewById(id);
      if (etLiving == null) {
        break missingId;
      }

      id = R.id.et_living_edit_text;
      missingId = "etLivingEditText";
      EditText etLivingEditText = rootView.findViewById(id);
      if (etLivingEditText == null) {
        break missingId;
      }

      id = R.id.flow_like_view;
      missingId = "flowLikeView";
      FlowLikeView flowLikeView = rootView.findViewById(id);
      if (flowLikeView == null) {
        break missingId;
      }

      id = R.id.hot_goods_group;
      missingId = "hotGoodsGroup";
      // Looked up as a plain View because it is only the root of the nested hot-goods layout,
      // whose own children are resolved in the next step.
      View hotGoodsView = rootView.findViewById(id);
      if (hotGoodsView == null) {
        break missingId;
      }
      // The nested bind runs its own required-view checks. Any exception it throws passes straight
      // out of this method rather than through the missingId path below.
      ViewHotGoodsBinding hotGoodsGroup = ViewHotGoodsBinding.bind(hotGoodsView);

      id = R.id.iv_send;
      missingId = "ivSend";
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.join_the_live_broadcast_room_root;
      missingId = "joinTheLiveBroadcastRoomRoot";
      FrameLayout joinTheLiveBroadcastRoomRoot = rootView.findViewById(id);
      if (joinTheLiveBroadcastRoomRoot == null) {
        break missingId;
      }

      id = R.id.live_living_top_space;
      missingId = "liveLivingTopSpace";
      Space liveLivingTopSpace = rootView.findViewById(id);
      if (liveLivingTopSpace == null) {
        break missingId;
      }

      id = R.id.live_play_video;
      missingId = "livePlayVideo";
      LivingVideoPlayer livePlayVideo = rootView.findViewById(id);
      if (livePlayVideo == null) {
        break missingId;
      }

      id = R.id.rv_living_chat;
      missingId = "rvLivingChat";
      TopFadingEdgeRecyclerView rvLivingChat = rootView.findViewById(id);
      if (rvLivingChat == null) {
        break missingId;
      }

      id = R.id.tv_num;
      missingId = "tvNum";
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.view_gift_show;
      missingId = "viewGiftShow";
      GiftShowView viewGiftShow = rootView.findViewById(id);
      if (viewGiftShow == null) {
        break missingId;
      }

      id = R.id.view_like;
      missingId = "viewLike";
      View viewLike = rootView.findViewById(id);
      if (viewLike == null) {
        break missingId;
      }

      id = R.id.view_living_iv_goods;
      missingId = "viewLivingIvGoods";
      ImageView viewLivingIvGoods = rootView.findViewById(id);
      if (viewLivingIvGoods == null) {
        break missingId;
      }

      id = R.id.view_living_iv_like;
      missingId = "viewLivingIvLike";
      LikeImageView viewLivingIvLike = rootView.findViewById(id);
      if (viewLivingIvLike == null) {
        break missingId;
      }

      id = R.id.view_living_iv_like_number;
      missingId = "viewLivingIvLikeNumber";
      TextView viewLivingIvLikeNumber = rootView.findViewById(id);
      if (viewLivingIvLikeNumber == null) {
        break missingId;
      }

      id = R.id.view_living_join_the_live_broadcast_room;
      missingId = "viewLivingJoinTheLiveBroadcastRoom";
      TextView viewLivingJoinTheLiveBroadcastRoom = rootView.findViewById(id);
      if (viewLivingJoinTheLiveBroadcastRoom == null) {
        break missingId;
      }

      id = R.id.view_living_join_the_live_broadcast_room_vip;
      missingId = "viewLivingJoinTheLiveBroadcastRoomVip";
      TextView viewLivingJoinTheLiveBroadcastRoomVip = rootView.findViewById(id);
      if (viewLivingJoinTheLiveBroadcastRoomVip == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups found a view and the nested hot-goods bind
      // returned. rootView is passed uncast because this binding's root type is plain View.
      return new ViewLivingPortraitViewBinding(rootView, diagnosingStockContent,
          diagnosingStockGroup, diagnosingStockOut, diagnosingStockSubBg, diagnosingStockTheme,
          diagnosingStockTitle, diagnosingStockTitleBg, diagnosingStockTitleIcon, editTextGroup,
          editTextRoot, etLiving, etLivingEditText, flowLikeView, hotGoodsGroup, ivSend,
          joinTheLiveBroadcastRoomRoot, liveLivingTopSpace, livePlayVideo, rvLivingChat, tvNum,
          viewGiftShow, viewLike, viewLivingIvGoods, viewLivingIvLike, viewLivingIvLikeNumber,
          viewLivingJoinTheLiveBroadcastRoom, viewLivingJoinTheLiveBroadcastRoomVip);
    }
    // Reachable only through a break. The message carries the field name, not the numeric ID, for
    // example "Missing required view with ID: tvNum".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
