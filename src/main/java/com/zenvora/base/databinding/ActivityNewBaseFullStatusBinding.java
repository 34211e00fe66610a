/*
 * Builds a typed holder for the full-status screen layout: inflate creates the layout, detached or
 * attached, and bind resolves the back image, the background image and the inner ConstraintLayout
 * by ID. Each public field is non-null once construction succeeds, because bind throws before
 * calling the private constructor if any lookup fails.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ActivityNewBaseFullStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView fullStatusBackground;

  @NonNull
  public final ConstraintLayout fullStatusRootView;

  private ActivityNewBaseFullStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImage, @NonNull ImageView fullStatusBackground,
      @NonNull ConstraintLayout fullStatusRootView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.fullStatusBackground = fullStatusBackground;
    this.fullStatusRootView = fullStatusRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewBaseFullStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the new root gets no layout params from a parent
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBaseFullStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and attachment is done by hand afterwards, while parent,
    // when given, still supplies layout params. With attachToParent true, parent must be non-null
    // or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_base_full_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewBaseFullStatusBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "backImage";
      ImageView backImage = (ImageView) rootView.findViewById(R.id.back_image);
      if (backImage == null) {
        break missingId;
      }

      missingId = "fullStatusBackground";
      ImageView fullStatusBackground = (ImageView) rootView.findViewById(R.id.full_status_background);
      if (fullStatusBackground == null) {
        break missingId;
      }

      missingId = "fullStatusRootView";
      ConstraintLayout fullStatusRootView =
          (ConstraintLayout) rootView.findViewById(R.id.full_status_root_view);
      if (fullStatusRootView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root view of any other type fails here with a
      // ClassCastException even though every child was found.
      return new ActivityNewBaseFullStatusBinding((ConstraintLayout) rootView, backImage,
          fullStatusBackground, fullStatusRootView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
