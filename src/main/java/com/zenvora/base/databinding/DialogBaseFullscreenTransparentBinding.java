/*
 * Wraps the transparent full-screen dialog layout, exposing the inflated FrameLayout through
 * getRoot() and the FrameLayout found under the ID root_view through the public rootView field.
 * inflate creates the root and may add it to a parent, and bind performs the single lookup.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class DialogBaseFullscreenTransparentBinding implements ViewBinding {
  /**
   * Holds the view returned by getRoot(); the underscore keeps it apart from the public rootView
   * field, which holds the result of the root_view lookup.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final FrameLayout rootView;

  private DialogBaseFullscreenTransparentBinding(@NonNull FrameLayout rootView_,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogBaseFullscreenTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseFullscreenTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_fullscreen_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseFullscreenTransparentBinding bind(@NonNull View rootView) {
    // findViewById also checks the root's own ID, so if the root carries root_view, both fields
    // point at the same FrameLayout.
    FrameLayout innerRootView = (FrameLayout) rootView.findViewById(R.id.root_view);
    if (innerRootView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootView"));
    }

    return new DialogBaseFullscreenTransparentBinding((FrameLayout) rootView, innerRootView);
  }
}
