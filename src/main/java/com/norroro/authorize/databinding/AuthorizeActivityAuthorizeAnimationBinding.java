/*
 * Binds the authorize animation layout and exposes twelve child views as final fields: progress
 * animation views and their Group, success views and their Group, and a LinearLayout. Each inflate
 * method inflates the layout and passes its root to bind. bind resolves the twelve views in a
 * fixed order and returns an instance only when all are present; otherwise it throws, naming the
 * first missing field. Field references never change after construction.
 */
package com.norroro.authorize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorize.R;

public final class AuthorizeActivityAuthorizeAnimationBinding implements ViewBinding {
  /**
   * Private root, exposed through a getter typed as ConstraintLayout so callers get the concrete
   * type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group whose visibility applies to all views the layout assigns to it, letting the animation
   * views be switched as one.
   */
  @NonNull
  public final Group animationGroup;

  @NonNull
  public final ImageView animationImage;

  @NonNull
  public final ImageView animationImageProgressBg;

  @NonNull
  public final ImageView animationImageProgressProgress;

  @NonNull
  public final TextView animationTitle;

  @NonNull
  public final ImageView successBack;

  @NonNull
  public final TextView successFinish;

  /**
   * Counterpart Group for the success views.
   */
  @NonNull
  public final Group successGroup;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final TextView successNumberTips;

  /**
   * Typed as LinearLayout, so a view of another class carrying the success_root ID fails with
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final LinearLayout successRoot;

  @NonNull
  public final TextView successTips;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private AuthorizeActivityAuthorizeAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group animationGroup, @NonNull ImageView animationImage,
      @NonNull ImageView animationImageProgressBg,
      @NonNull ImageView animationImageProgressProgress, @NonNull TextView animationTitle,
      @NonNull ImageView successBack, @NonNull TextView successFinish, @NonNull Group successGroup,
      @NonNull ImageView successImage, @NonNull TextView successNumberTips,
      @NonNull LinearLayout successRoot, @NonNull TextView successTips) {
    this.rootView = rootView;
    this.animationGroup = animationGroup;
    this.animationImage = animationImage;
    this.animationImageProgressBg = animationImageProgressBg;
    this.animationImageProgressProgress = animationImageProgressProgress;
    this.animationTitle = animationTitle;
    this.successBack = successBack;
    this.successFinish = successFinish;
    this.successGroup = successGroup;
    this.successImage = successImage;
    this.successNumberTips = successNumberTips;
    this.successRoot = successRoot;
    this.successTips = successTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form, with no parent and no attachment.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeAnimationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is passed false and the view is attached by hand, so the returned root is the
   * layout's own root, which bind then casts. An attachToParent of true needs a non-null parent.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeAnimationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorize_activity_authorize_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root, since the cast before construction throws otherwise.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeAnimationBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by field name.
    int id;
    String missingId;
    // Breaking out of this labelled block skips the return and lands on the throw, carrying the
    // last assigned missingId.
    missingId: {
      id = R.id.animation_group;
      missingId = "animationGroup";
      Group animationGroup = rootView.findViewById(id);
      if (animationGroup == null) {
        break missingId;
      }

      id = R.id.animation_image;
      missingId = "animationImage";
      ImageView animationImage = rootView.findViewById(id);
      if (animationImage == null) {
        break missingId;
      }

      id = R.id.animation_image_progress_bg;
      missingId = "animationImageProgressBg";
      ImageView animationImageProgressBg = rootView.findViewById(id);
      if (animationImageProgressBg == null) {
        break missingId;
      }

      id = R.id.animation_image_progress_progress;
      missingId = "animationImageProgressProgress";
      ImageView animationImageProgressProgress = rootView.findViewById(id);
      if (animationImageProgressProgress == null) {
        break missingId;
      }

      id = R.id.animation_title;
      missingId = "animationTitle";
      TextView animationTitle = rootView.findViewById(id);
      if (animationTitle == null) {
        break missingId;
      }

      id = R.id.success_back;
      missingId = "successBack";
      ImageView successBack = rootView.findViewById(id);
      if (successBack == null) {
        break missingId;
      }

      id = R.id.success_finish;
      missingId = "successFinish";
      TextView successFinish = rootView.findViewById(id);
      if (successFinish == null) {
        break missingId;
      }

      id = R.id.success_group;
      missingId = "successGroup";
      Group successGroup = rootView.findViewById(id);
      if (successGroup == null) {
        break missingId;
      }

      id = R.id.success_image;
      missingId = "successImage";
      ImageView successImage = rootView.findViewById(id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.success_number_tips;
      missingId = "successNumberTips";
      TextView successNumberTips = rootView.findViewById(id);
      if (successNumberTips == null) {
        break missingId;
      }

      id = R.id.success_root;
      missingId = "successRoot";
      LinearLayout successRoot = rootView.findViewById(id);
      if (successRoot == null) {
        break missingId;
      }

      id = R.id.success_tips;
      missingId = "successTips";
      TextView successTips = rootView.findViewById(id);
      if (successTips == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new AuthorizeActivityAuthorizeAnimationBinding((ConstraintLayout) rootView,
          animationGroup, animationImage, animationImageProgressBg, animationImageProgressProgress,
          animationTitle, successBack, successFinish, successGroup, successImage, successNumberTips,
          successRoot, successTips);
    }
    // Example: with success_root absent, the ten lookups before it succeed, the message is
    // "Missing required view with ID: successRoot", and success_tips is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
