/*
 * Holds a one-view layout whose root is a TextView; callers reach it through getRoot after inflate
 * or bind, and the binding keeps no other references.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ToastCustomBigSuccessfulBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToastCustomBigSuccessfulBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCustomBigSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomBigSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, lends its layout params; it is only added to when attachToParent is
    // true, and in that case it cannot be null.
    View root = inflater.inflate(R.layout.toast_custom_big_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomBigSuccessfulBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so binding any TextView succeeds; any other view type fails at
    // this cast.
    return new ToastCustomBigSuccessfulBinding((TextView) rootView);
  }
}
