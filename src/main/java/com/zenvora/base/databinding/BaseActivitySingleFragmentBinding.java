/*
 * Wraps the single-fragment activity layout: a FrameLayout root and a FrameLayout found under the
 * ID base_fl. inflate creates the root and may add it to a parent, and bind finds base_fl,
 * throwing a NullPointerException naming "baseFl" if it is absent.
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

public final class BaseActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseFl;

  private BaseActivitySingleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseFl) {
    this.rootView = rootView;
    this.baseFl = baseFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater does not attach; with attachToParent true, addView
    // attaches instead and parent must not be null.
    View root = inflater.inflate(R.layout.base_activity_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding bind(@NonNull View rootView) {
    FrameLayout baseFl = (FrameLayout) rootView.findViewById(R.id.base_fl);
    if (baseFl == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("baseFl"));
    }

    // findViewById also matches the root's own ID, so baseFl may be the root itself. The root must
    // be a FrameLayout or this cast throws ClassCastException.
    return new BaseActivitySingleFragmentBinding((FrameLayout) rootView, baseFl);
  }
}
