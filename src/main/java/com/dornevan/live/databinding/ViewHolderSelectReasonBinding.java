/*
 * Wraps the select-reason item layout, whose root is a single TextView returned by getRoot. Both
 * inflate overloads inflate detached, optionally attach, and finish in bind.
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

public final class ViewHolderSelectReasonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderSelectReasonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSelectReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSelectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets its layout params apply without adding the view; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_holder_select_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSelectReasonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting requires the root to be a TextView.
    return new ViewHolderSelectReasonBinding((TextView) rootView);
  }
}
