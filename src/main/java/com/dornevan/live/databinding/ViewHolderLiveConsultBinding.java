/*
 * Binds the R.layout.view_holder_live_consult layout and exposes only its ConstraintLayout root,
 * since no child views are held as fields.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderLiveConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewHolderLiveConsultBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveConsultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the root detached, then attaches it to parent only on request; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_live_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveConsultBinding bind(@NonNull View rootView) {
    // With no child lookups, bind checks only for a null root; the cast then requires a
    // ConstraintLayout, or ClassCastException is thrown.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHolderLiveConsultBinding((ConstraintLayout) rootView);
  }
}
