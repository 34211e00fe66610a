/*
 * Holds typed references to every view that the activity_living layout requires, so callers use
 * final fields instead of repeated id lookups. Both inflate overloads lead to bind, which looks up
 * each id under the root in a fixed order. It then either builds the instance through the private
 * constructor or throws, naming the first id it did not find. Two entries, privateWaitGroup and
 * viewLiveWait, are included sub-layouts wrapped in their own binding types rather than plain
 * views.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.living.LivingPortraitView;
import com.dornevan.live.replay.LivePlaybackView;
import com.dornevan.live.widget.LivingPlaybackLoseView;
import com.dornevan.live.widget.SubscriptionStateView;

import eightbitlab.com.blurview.BlurView;

/**
 * Instances come only from bind, because the constructor is private; each public field is set once
 * and never reassigned, so a binding stays tied to the view tree it was built from.
 */
public final class ActivityLivingBinding implements ViewBinding {
  /**
   * bind casts the passed view to this type only after all lookups succeed, so a layout whose top
   * element is another type fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivLivingBg;

  @NonNull
  public final SubscriptionStateView liveFollowStateView;

  @NonNull
  public final BlurView livingBlurView;

  @NonNull
  public final TextView livingLottery;

  @NonNull
  public final ImageView livingTreasureChest;

  @NonNull
  public final ImageView livingTreasureChestSquare;

  /**
   * A nested binding, not a view: bind finds the container with id private_wait_group and passes
   * it to ViewLivingPrivateWaitGroupBinding.bind, and the views of the included layout are reached
   * through that binding.
   */
  @NonNull
  public final ViewLivingPrivateWaitGroupBinding privateWaitGroup;

  @NonNull
  public final ImageView reportLiving;

  @NonNull
  public final ImageView titleIvLiveBack;

  @NonNull
  public final ImageView titleIvLivingIcon;

  /**
   * A ConstraintLayout Group, a helper that draws nothing itself and applies its visibility to the
   * views it references.
   */
  @NonNull
  public final Group titleLiveGroup;

  @NonNull
  public final TextView titleTvLiveTitle;

  @NonNull
  public final TextView titleTvPrevious;

  @NonNull
  public final ImageView titleView;

  @NonNull
  public final LivePlaybackView viewLivePlayback;

  /**
   * Like privateWaitGroup, a nested binding built from the view with id view_live_wait.
   */
  @NonNull
  public final ViewLiveWaitBinding viewLiveWait;

  @NonNull
  public final LivingPortraitView viewLiving;

  @NonNull
  public final LivingPlaybackLoseView viewLivingPlaybackLose;

  @NonNull
  public final TextView viewLivingSeeNumber;

  /**
   * Only stores its arguments; bind does every null check before calling it, which is why each
   * parameter can be marked NonNull.
   */
  private ActivityLivingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl,
      @NonNull ImageView ivLivingBg, @NonNull SubscriptionStateView liveFollowStateView,
      @NonNull BlurView livingBlurView, @NonNull TextView livingLottery,
      @NonNull ImageView livingTreasureChest, @NonNull ImageView livingTreasureChestSquare,
      @NonNull ViewLivingPrivateWaitGroupBinding privateWaitGroup,
      @NonNull ImageView reportLiving, @NonNull ImageView titleIvLiveBack,
      @NonNull ImageView titleIvLivingIcon, @NonNull Group titleLiveGroup,
      @NonNull TextView titleTvLiveTitle, @NonNull TextView titleTvPrevious,
      @NonNull ImageView titleView, @NonNull LivePlaybackView viewLivePlayback,
      @NonNull ViewLiveWaitBinding viewLiveWait, @NonNull LivingPortraitView viewLiving,
      @NonNull LivingPlaybackLoseView viewLivingPlaybackLose,
      @NonNull TextView viewLivingSeeNumber) {
    this.rootView = rootView;
    this.fl = fl;
    this.ivLivingBg = ivLivingBg;
    this.liveFollowStateView = liveFollowStateView;
    this.livingBlurView = livingBlurView;
    this.livingLottery = livingLottery;
    this.livingTreasureChest = livingTreasureChest;
    this.livingTreasureChestSquare = livingTreasureChestSquare;
    this.privateWaitGroup = privateWaitGroup;
    this.reportLiving = reportLiving;
    this.titleIvLiveBack = titleIvLiveBack;
    this.titleIvLivingIcon = titleIvLivingIcon;
    this.titleLiveGroup = titleLiveGroup;
    this.titleTvLiveTitle = titleTvLiveTitle;
    this.titleTvPrevious = titleTvPrevious;
    this.titleView = titleView;
    this.viewLivePlayback = viewLivePlayback;
    this.viewLiveWait = viewLiveWait;
    this.viewLiving = viewLiving;
    this.viewLivingPlaybackLose = viewLivingPlaybackLose;
    this.viewLivingSeeNumber = viewLivingSeeNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to resolve
   * against, and the caller must put getRoot into a hierarchy itself.
   */
  @NonNull
  public static ActivityLivingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without
    // attaching, and keeps root as the inflated layout rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_living, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required id under rootView in declaration order; if several are missing, only
   * the first in this order is reported.
   */
  @NonNull
  public static ActivityLivingBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // A labelled block used as a forward jump: each failed lookup breaks out to the throw below,
    // and full success returns from inside, so the throw runs only after a break.
    missingId: {
      // missingId is set before each lookup, so on a break it already holds the field name of the
      // lookup that returned null.
      missingId = "fl";
      FrameLayout fl = rootView.findViewById(R.id.fl);
      if (fl == null) {
        break missingId;
      }

      missingId = "ivLivingBg";
      ImageView ivLivingBg = rootView.findViewById(R.id.iv_living_bg);
      if (ivLivingBg == null) {
        break missingId;
      }

      missingId = "liveFollowStateView";
      SubscriptionStateView liveFollowStateView = rootView.findViewById(R.id.live_follow_state_view);
      if (liveFollowStateView == null) {
        break missingId;
      }

      missingId = "livingBlurView";
      BlurView livingBlurView = rootView.findViewById(R.id.living_blur_view);
      if (livingBlurView == null) {
        break missingId;
      }

      missingId = "livingLottery";
      TextView livingLottery = rootView.findViewById(R.id.living_lottery);
      if (livingLottery == null) {
        break missingId;
      }

      missingId = "livingTreasureChest";
      ImageView livingTreasureChest = rootView.findViewById(R.id.living_treasure_chest);
      if (livingTreasureChest == null) {
        break missingId;
      }

      missingId = "livingTreasureChestSquare";
      ImageView livingTreasureChestSquare = rootView.findViewById(R.id.living_treasure_chest_square);
      if (livingTreasureChestSquare == null) {
        break missingId;
      }

      missingId = "privateWaitGroup";
      View privateWaitGroup = rootView.findViewById(R.id.private_wait_group);
      if (privateWaitGroup == null) {
        break missingId;
      }
      // The nested bind runs at once, so any failure inside the included layout surfaces here,
      // before the remaining ids are checked.
      ViewLivingPrivateWaitGroupBinding binding_privateWaitGroup = ViewLivingPrivateWaitGroupBinding.bind(privateWaitGroup);

      missingId = "reportLiving";
      ImageView reportLiving = rootView.findViewById(R.id.report_living);
      if (reportLiving == null) {
        break missingId;
      }

      missingId = "titleIvLiveBack";
      ImageView titleIvLiveBack = rootView.findViewById(R.id.title_iv_live_back);
      if (titleIvLiveBack == null) {
        break missingId;
      }

      missingId = "titleIvLivingIcon";
      ImageView titleIvLivingIcon = rootView.findViewById(R.id.title_iv_living_icon);
      if (titleIvLivingIcon == null) {
        break missingId;
      }

      missingId = "titleLiveGroup";
      Group titleLiveGroup = rootView.findViewById(R.id.title_live_group);
      if (titleLiveGroup == null) {
        break missingId;
      }

      missingId = "titleTvLiveTitle";
      TextView titleTvLiveTitle = rootView.findViewById(R.id.title_tv_live_title);
      if (titleTvLiveTitle == null) {
        break missingId;
      }

      missingId = "titleTvPrevious";
      TextView titleTvPrevious = rootView.findViewById(R.id.title_tv_previous);
      if (titleTvPrevious == null) {
        break missingId;
      }

      missingId = "titleView";
      ImageView titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      missingId = "viewLivePlayback";
      LivePlaybackView viewLivePlayback = rootView.findViewById(R.id.view_live_playback);
      if (viewLivePlayback == null) {
        break missingId;
      }

      missingId = "viewLiveWait";
      View viewLiveWait = rootView.findViewById(R.id.view_live_wait);
      if (viewLiveWait == null) {
        break missingId;
      }
      ViewLiveWaitBinding binding_viewLiveWait = ViewLiveWaitBinding.bind(viewLiveWait);

      missingId = "viewLiving";
      LivingPortraitView viewLiving = rootView.findViewById(R.id.view_living);
      if (viewLiving == null) {
        break missingId;
      }

      missingId = "viewLivingPlaybackLose";
      LivingPlaybackLoseView viewLivingPlaybackLose = rootView.findViewById(R.id.view_living_playback_lose);
      if (viewLivingPlaybackLose == null) {
        break missingId;
      }

      missingId = "viewLivingSeeNumber";
      TextView viewLivingSeeNumber = rootView.findViewById(R.id.view_living_see_number);
      if (viewLivingSeeNumber == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views.
      return new ActivityLivingBinding((ConstraintLayout) rootView, fl, ivLivingBg,
          liveFollowStateView, livingBlurView, livingLottery, livingTreasureChest,
          livingTreasureChestSquare, binding_privateWaitGroup, reportLiving, titleIvLiveBack,
          titleIvLivingIcon, titleLiveGroup, titleTvLiveTitle, titleTvPrevious, titleView,
          viewLivePlayback, binding_viewLiveWait, viewLiving, viewLivingPlaybackLose,
          viewLivingSeeNumber);
    }
    // For example, if living_lottery is absent, the message ends in livingLottery, the Java field
    // name rather than the XML id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
