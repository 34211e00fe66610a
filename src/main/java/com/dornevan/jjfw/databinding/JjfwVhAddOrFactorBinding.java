/*
 * Binds the jjfw_vh_add_or_factor layout, which exposes no child views: bind only checks the root
 * and wraps it as a FrameLayout.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwVhAddOrFactorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private JjfwVhAddOrFactorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwVhAddOrFactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwVhAddOrFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; the addView below throws if asked to attach to a null
    // parent.
    View root = inflater.inflate(R.layout.jjfw_vh_add_or_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwVhAddOrFactorBinding bind(@NonNull View rootView) {
    // Needed because no lookup dereferences rootView here, and casting null to FrameLayout
    // succeeds, so a null root would otherwise yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a FrameLayout.
    return new JjfwVhAddOrFactorBinding((FrameLayout) rootView);
  }
}
