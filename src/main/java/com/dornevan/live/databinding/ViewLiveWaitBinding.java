/*
 * Binds the wait-screen layout, whose root is a ConstraintLayout, to typed references for nineteen
 * views. These include a SubscriptionStateView, a RecyclerView with a bottom image and a Group,
 * four value and four key TextViews named for day, hour, min and second, and a second Group. The
 * two-argument inflate builds the layout, optionally adds it to a parent, and passes the new root
 * to bind; the one-argument form does the same with no parent. bind looks up every view in a fixed
 * order and casts the root, returning the binding or throwing with the name of the first view it
 * could not find.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.widget.SubscriptionStateView;

public final class ViewLiveWaitBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot needs no cast; bind casts the root into this type only
   * after every lookup succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubscriptionStateView liveWaitFollowStateView;

  @NonNull
  public final ImageView liveWaitIvLiveIcon;

  @NonNull
  public final RecyclerView liveWaitRecyclerView;

  @NonNull
  public final ImageView liveWaitRecyclerViewBottom;

  /**
   * A ConstraintLayout Group applies its own visibility to each view it references, so changing
   * this Group's visibility shows or hides that set together; which views it covers is set in the
   * layout.
   */
  @NonNull
  public final Group liveWaitRecyclerViewGroup;

  @NonNull
  public final TextView liveWaitSbDayValue;

  @NonNull
  public final TextView liveWaitSbHourValue;

  @NonNull
  public final TextView liveWaitSbMinValue;

  @NonNull
  public final TextView liveWaitSbSecondValue;

  @NonNull
  public final Space liveWaitSingleLiveBottomSpace;

  @NonNull
  public final TextView liveWaitSingleLivieTitle;

  @NonNull
  public final Group liveWaitSingleLivingGroup;

  @NonNull
  public final TextView liveWaitTvDayKey;

  @NonNull
  public final TextView liveWaitTvHourKey;

  @NonNull
  public final TextView liveWaitTvIntroductionRoom;

  @NonNull
  public final TextView liveWaitTvLiveTitle;

  @NonNull
  public final TextView liveWaitTvMinKey;

  @NonNull
  public final TextView liveWaitTvSecondKey;

  /**
   * Declared as plain View, so a widget of any type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View liveWaitTvTitleLine;

  /**
   * Private; bind is the only caller, and it passes a non-null view for each of the nineteen
   * parameters in declaration order.
   */
  private ViewLiveWaitBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubscriptionStateView liveWaitFollowStateView, @NonNull ImageView liveWaitIvLiveIcon,
      @NonNull RecyclerView liveWaitRecyclerView, @NonNull ImageView liveWaitRecyclerViewBottom,
      @NonNull Group liveWaitRecyclerViewGroup, @NonNull TextView liveWaitSbDayValue,
      @NonNull TextView liveWaitSbHourValue, @NonNull TextView liveWaitSbMinValue,
      @NonNull TextView liveWaitSbSecondValue, @NonNull Space liveWaitSingleLiveBottomSpace,
      @NonNull TextView liveWaitSingleLivieTitle, @NonNull Group liveWaitSingleLivingGroup,
      @NonNull TextView liveWaitTvDayKey, @NonNull TextView liveWaitTvHourKey,
      @NonNull TextView liveWaitTvIntroductionRoom, @NonNull TextView liveWaitTvLiveTitle,
      @NonNull TextView liveWaitTvMinKey, @NonNull TextView liveWaitTvSecondKey,
      @NonNull View liveWaitTvTitleLine) {
    this.rootView = rootView;
    this.liveWaitFollowStateView = liveWaitFollowStateView;
    this.liveWaitIvLiveIcon = liveWaitIvLiveIcon;
    this.liveWaitRecyclerView = liveWaitRecyclerView;
    this.liveWaitRecyclerViewBottom = liveWaitRecyclerViewBottom;
    this.liveWaitRecyclerViewGroup = liveWaitRecyclerViewGroup;
    this.liveWaitSbDayValue = liveWaitSbDayValue;
    this.liveWaitSbHourValue = liveWaitSbHourValue;
    this.liveWaitSbMinValue = liveWaitSbMinValue;
    this.liveWaitSbSecondValue = liveWaitSbSecondValue;
    this.liveWaitSingleLiveBottomSpace = liveWaitSingleLiveBottomSpace;
    this.liveWaitSingleLivieTitle = liveWaitSingleLivieTitle;
    this.liveWaitSingleLivingGroup = liveWaitSingleLivingGroup;
    this.liveWaitTvDayKey = liveWaitTvDayKey;
    this.liveWaitTvHourKey = liveWaitTvHourKey;
    this.liveWaitTvIntroductionRoom = liveWaitTvIntroductionRoom;
    this.liveWaitTvLiveTitle = liveWaitTvLiveTitle;
    this.liveWaitTvMinKey = liveWaitTvMinKey;
    this.liveWaitTvSecondKey = liveWaitTvSecondKey;
    this.liveWaitTvTitleLine = liveWaitTvTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWaitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root, so its
    // layout_width and layout_height attributes are dropped and whatever view later adopts the
    // root supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // and the returned view is the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.view_live_wait, parent, false);
    // Adding by hand keeps the returned view as the binding's root; with attachToParent true, a
    // null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWaitBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first, so the error names the first missing view.
    String missingId;
    // The nineteen lookups run in field order; a break from any of them skips the rest and the
    // constructor.
    missingId: {
      missingId = "liveWaitFollowStateView";
      SubscriptionStateView liveWaitFollowStateView = rootView.findViewById(R.id.live_wait_follow_state_view);
      if (liveWaitFollowStateView == null) {
        break missingId;
      }

      missingId = "liveWaitIvLiveIcon";
      ImageView liveWaitIvLiveIcon = rootView.findViewById(R.id.live_wait_iv_live_icon);
      if (liveWaitIvLiveIcon == null) {
        break missingId;
      }

      missingId = "liveWaitRecyclerView";
      RecyclerView liveWaitRecyclerView = rootView.findViewById(R.id.live_wait_recycler_view);
      if (liveWaitRecyclerView == null) {
        break missingId;
      }

      missingId = "liveWaitRecyclerViewBottom";
      ImageView liveWaitRecyclerViewBottom = rootView.findViewById(R.id.live_wait_recycler_view_bottom);
      if (liveWaitRecyclerViewBottom == null) {
        break missingId;
      }

      missingId = "liveWaitRecyclerViewGroup";
      Group liveWaitRecyclerViewGroup = rootView.findViewById(R.id.live_wait_recycler_view_group);
      if (liveWaitRecyclerViewGroup == null) {
        break missingId;
      }

      missingId = "liveWaitSbDayValue";
      TextView liveWaitSbDayValue = rootView.findViewById(R.id.live_wait_sb_day_value);
      if (liveWaitSbDayValue == null) {
        break missingId;
      }

      missingId = "liveWaitSbHourValue";
      TextView liveWaitSbHourValue = rootView.findViewById(R.id.live_wait_sb_hour_value);
      if (liveWaitSbHourValue == null) {
        break missingId;
      }

      missingId = "liveWaitSbMinValue";
      TextView liveWaitSbMinValue = rootView.findViewById(R.id.live_wait_sb_min_value);
      if (liveWaitSbMinValue == null) {
        break missingId;
      }

      missingId = "liveWaitSbSecondValue";
      TextView liveWaitSbSecondValue = rootView.findViewById(R.id.live_wait_sb_second_value);
      if (liveWaitSbSecondValue == null) {
        break missingId;
      }

      missingId = "liveWaitSingleLiveBottomSpace";
      Space liveWaitSingleLiveBottomSpace = rootView.findViewById(R.id.live_wait_single_live_bottom_space);
      if (liveWaitSingleLiveBottomSpace == null) {
        break missingId;
      }

      missingId = "liveWaitSingleLivieTitle";
      TextView liveWaitSingleLivieTitle = rootView.findViewById(R.id.live_wait_single_livie_title);
      if (liveWaitSingleLivieTitle == null) {
        break missingId;
      }

      missingId = "liveWaitSingleLivingGroup";
      Group liveWaitSingleLivingGroup = rootView.findViewById(R.id.live_wait_single_living_group);
      if (liveWaitSingleLivingGroup == null) {
        break missingId;
      }

      missingId = "liveWaitTvDayKey";
      TextView liveWaitTvDayKey = rootView.findViewById(R.id.live_wait_tv_day_key);
      if (liveWaitTvDayKey == null) {
        break missingId;
      }

      missingId = "liveWaitTvHourKey";
      TextView liveWaitTvHourKey = rootView.findViewById(R.id.live_wait_tv_hour_key);
      if (liveWaitTvHourKey == null) {
        break missingId;
      }

      missingId = "liveWaitTvIntroductionRoom";
      TextView liveWaitTvIntroductionRoom = rootView.findViewById(R.id.live_wait_tv_Introduction_room);
      if (liveWaitTvIntroductionRoom == null) {
        break missingId;
      }

      missingId = "liveWaitTvLiveTitle";
      TextView liveWaitTvLiveTitle = rootView.findViewById(R.id.live_wait_tv_live_title);
      if (liveWaitTvLiveTitle == null) {
        break missingId;
      }

      missingId = "liveWaitTvMinKey";
      TextView liveWaitTvMinKey = rootView.findViewById(R.id.live_wait_tv_min_key);
      if (liveWaitTvMinKey == null) {
        break missingId;
      }

      missingId = "liveWaitTvSecondKey";
      TextView liveWaitTvSecondKey = rootView.findViewById(R.id.live_wait_tv_second_key);
      if (liveWaitTvSecondKey == null) {
        break missingId;
      }

      missingId = "liveWaitTvTitleLine";
      View liveWaitTvTitleLine = rootView.findViewById(R.id.live_wait_tv_title_line);
      if (liveWaitTvTitleLine == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing view is reported before a root of the wrong
      // type could raise ClassCastException.
      return new ViewLiveWaitBinding((ConstraintLayout) rootView, liveWaitFollowStateView,
          liveWaitIvLiveIcon, liveWaitRecyclerView, liveWaitRecyclerViewBottom,
          liveWaitRecyclerViewGroup, liveWaitSbDayValue, liveWaitSbHourValue, liveWaitSbMinValue,
          liveWaitSbSecondValue, liveWaitSingleLiveBottomSpace, liveWaitSingleLivieTitle,
          liveWaitSingleLivingGroup, liveWaitTvDayKey, liveWaitTvHourKey, liveWaitTvIntroductionRoom,
          liveWaitTvLiveTitle, liveWaitTvMinKey, liveWaitTvSecondKey, liveWaitTvTitleLine);
    }
    // Example: if only live_wait_tv_min_key is absent, the first sixteen lookups pass and the
    // message ends in liveWaitTvMinKey.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
