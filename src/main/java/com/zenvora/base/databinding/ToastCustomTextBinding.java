/*
 * Binds a layout consisting of one TextView root; both inflate overloads route through bind, which
 * only checks for null and casts.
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

public final class ToastCustomTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToastCustomTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCustomTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached; only attachToParent decides whether it joins parent, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.toast_custom_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Passing a view that is not a TextView raises ClassCastException here rather than a
    // missing-view error.
    return new ToastCustomTextBinding((TextView) rootView);
  }
}
