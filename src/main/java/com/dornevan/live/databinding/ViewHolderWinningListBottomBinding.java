/*
 * Wraps the winning list footer layout, whose root is a single TextView. inflate builds it and
 * bind wraps it, with getRoot as the only accessor.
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

public final class ViewHolderWinningListBottomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderWinningListBottomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderWinningListBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderWinningListBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView handles attachment, so passing true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.view_holder_winning_list_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderWinningListBottomBinding bind(@NonNull View rootView) {
    // Explicit null check on the root, reported with the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException unless the root is a TextView.
    return new ViewHolderWinningListBottomBinding((TextView) rootView);
  }
}
