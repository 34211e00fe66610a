/*
 * Holds typed references to the views of the authorization animation layout, so callers reach them
 * as fields instead of repeated lookups. Both inflate methods create the layout and then pass its
 * root to bind. bind can also be called on a view tree that was inflated elsewhere. It resolves
 * eleven child views by resource ID and creates an instance only when every one is found;
 * otherwise it throws, so no half-filled holder can exist. All fields are final and assigned once
 * in the private constructor, so an instance keeps pointing at the same view tree.
 */
package com.norroro.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorization.R;

public final class AuthorizationActivityAuthorizationAnimationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view the layout lists as
   * its member, so the animation views can be shown or hidden together.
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
   * Second Group, toggled the same way for the success views.
   */
  @NonNull
  public final Group successGroup;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final TextView successTime;

  @NonNull
  public final TextView successTips;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private AuthorizationActivityAuthorizationAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group animationGroup, @NonNull ImageView animationImage,
      @NonNull ImageView animationImageProgressBg,
      @NonNull ImageView animationImageProgressProgress, @NonNull TextView animationTitle,
      @NonNull ImageView successBack, @NonNull TextView successFinish, @NonNull Group successGroup,
      @NonNull ImageView successImage, @NonNull TextView successTime,
      @NonNull TextView successTips) {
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
    this.successTime = successTime;
    this.successTips = successTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationActivityAuthorizationAnimationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build layout parameters, and the view is added to it by hand when
   * asked, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static AuthorizationActivityAuthorizationAnimationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorization_activity_authorization_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself must be a ConstraintLayout, because it is cast before the constructor call and
   * any other type fails with ClassCastException.
   */
  @NonNull
  public static AuthorizationActivityAuthorizationAnimationBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by field name.
    int id;
    String missingId;
    // Breaking out of this labelled block jumps straight to the throw below, while missingId still
    // names the view that was not found.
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

      id = R.id.success_time;
      missingId = "successTime";
      TextView successTime = rootView.findViewById(id);
      if (successTime == null) {
        break missingId;
      }

      id = R.id.success_tips;
      missingId = "successTips";
      TextView successTips = rootView.findViewById(id);
      if (successTips == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new AuthorizationActivityAuthorizationAnimationBinding((ConstraintLayout) rootView,
          animationGroup, animationImage, animationImageProgressBg, animationImageProgressProgress,
          animationTitle, successBack, successFinish, successGroup, successImage, successTime,
          successTips);
    }
    // Example: if the layout lacks success_time, the first nine lookups pass, missingId is
    // "successTime", and the message reads "Missing required view with ID: successTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
