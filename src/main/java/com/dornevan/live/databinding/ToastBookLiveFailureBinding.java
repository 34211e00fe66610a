/*
 * Wraps the R.layout.toast_book_live_failure layout, whose root is itself a TextView, so binding
 * checks no child ids and just keeps the root.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ToastBookLiveFailureBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToastBookLiveFailureBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBookLiveFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBookLiveFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; a null
    // parent combined with true throws at addView.
    View root = inflater.inflate(R.layout.toast_book_live_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBookLiveFailureBinding bind(@NonNull View rootView) {
    // Unlike the bindings that look up ids, the only check here is for a null root; the cast below
    // then throws ClassCastException for a root that is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToastBookLiveFailureBinding((TextView) rootView);
  }
}
