/*
 * Binds the lucky bag item layout: a ConstraintLayout root with a countdown pair, an icon, three
 * tip texts and a participation text, each exposed as a final public field. Both inflate overloads
 * funnel into bind, which finds the seven children by ID in a fixed order. It builds the binding
 * only when every lookup succeeds; otherwise it throws, naming the first missing view. The
 * single-argument inflate passes a null parent, so the root gets no layout params from a parent.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderLuckyBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countDownTime;

  @NonNull
  public final TextView countDownTimeSuffix;

  @NonNull
  public final ImageView ivLuckyBagIcon;

  @NonNull
  public final TextView ivLuckyBagTips1;

  @NonNull
  public final TextView ivLuckyBagTips2;

  @NonNull
  public final TextView ivLuckyBagTips3;

  @NonNull
  public final TextView tvToParticipate;

  /**
   * Private, so instances come only from bind, which makes sure every argument is non-null.
   */
  private ViewHolderLuckyBagBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countDownTime, @NonNull TextView countDownTimeSuffix,
      @NonNull ImageView ivLuckyBagIcon, @NonNull TextView ivLuckyBagTips1,
      @NonNull TextView ivLuckyBagTips2, @NonNull TextView ivLuckyBagTips3,
      @NonNull TextView tvToParticipate) {
    this.rootView = rootView;
    this.countDownTime = countDownTime;
    this.countDownTimeSuffix = countDownTimeSuffix;
    this.ivLuckyBagIcon = ivLuckyBagIcon;
    this.ivLuckyBagTips1 = ivLuckyBagTips1;
    this.ivLuckyBagTips2 = ivLuckyBagTips2;
    this.ivLuckyBagTips3 = ivLuckyBagTips3;
    this.tvToParticipate = tvToParticipate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLuckyBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLuckyBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent's layout params apply while keeping
    // control of when the view is added. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_holder_lucky_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLuckyBagBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in the order of the fields, and missingId is overwritten before each one. When
    // the block is left by break, missingId holds the name of the view that returned null, for
    // instance "ivLuckyBagTips2" if the first three were found.
    missingId: {
      missingId = "countDownTime";
      TextView countDownTime = (TextView) rootView.findViewById(R.id.count_down_time);
      if (countDownTime == null) {
        break missingId;
      }

      missingId = "countDownTimeSuffix";
      TextView countDownTimeSuffix = (TextView) rootView.findViewById(R.id.count_down_time_suffix);
      if (countDownTimeSuffix == null) {
        break missingId;
      }

      missingId = "ivLuckyBagIcon";
      ImageView ivLuckyBagIcon = (ImageView) rootView.findViewById(R.id.iv_lucky_bag_icon);
      if (ivLuckyBagIcon == null) {
        break missingId;
      }

      missingId = "ivLuckyBagTips1";
      TextView ivLuckyBagTips1 = (TextView) rootView.findViewById(R.id.iv_lucky_bag_tips_1);
      if (ivLuckyBagTips1 == null) {
        break missingId;
      }

      missingId = "ivLuckyBagTips2";
      TextView ivLuckyBagTips2 = (TextView) rootView.findViewById(R.id.iv_lucky_bag_tips_2);
      if (ivLuckyBagTips2 == null) {
        break missingId;
      }

      missingId = "ivLuckyBagTips3";
      TextView ivLuckyBagTips3 = (TextView) rootView.findViewById(R.id.iv_lucky_bag_tips_3);
      if (ivLuckyBagTips3 == null) {
        break missingId;
      }

      missingId = "tvToParticipate";
      TextView tvToParticipate = (TextView) rootView.findViewById(R.id.tv_to_participate);
      if (tvToParticipate == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ViewHolderLuckyBagBinding((ConstraintLayout) rootView, countDownTime,
          countDownTimeSuffix, ivLuckyBagIcon, ivLuckyBagTips1, ivLuckyBagTips2, ivLuckyBagTips3,
          tvToParticipate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
