/*
 * Wraps a layout that is a single TextView with no child lookups; inflate creates it, optionally
 * adds it to a parent, and bind casts the root.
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

public final class ToastCustomBigFailureBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToastCustomBigFailureBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCustomBigFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomBigFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the new view detached, so attaching stays under the
    // caller's control.
    View root = inflater.inflate(R.layout.toast_custom_big_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomBigFailureBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView; a null view is
    // rejected just above with the message rootView.
    return new ToastCustomBigFailureBinding((TextView) rootView);
  }
}
