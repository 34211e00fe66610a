/*
 * Wraps the R.layout.toast_book_live_successful layout, whose single view is its TextView root;
 * getRoot gives callers that TextView directly.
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

public final class ToastBookLiveSuccessfulBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToastBookLiveSuccessfulBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBookLiveSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the TextView is returned unattached and without layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBookLiveSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_book_live_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBookLiveSuccessfulBinding bind(@NonNull View rootView) {
    // No child ids are looked up, so this null check is the only way bind throws
    // NullPointerException; a root that is not a TextView fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToastBookLiveSuccessfulBinding((TextView) rootView);
  }
}
