/*
 * Binds the R.layout.living_layout_loading layout, a FrameLayout root holding one ImageView,
 * through the same inflate-then-bind path as the other bindings in this package.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class LivingLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by R.id.loading as an ImageView; the replay layout binds the same id as an
   * ENDownloadView, so this type holds for this layout alone.
   */
  @NonNull
  public final ImageView loading;

  private LivingLayoutLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivingLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivingLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching happens only through the addView call below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.living_layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivingLayoutLoadingBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "loading";
      ImageView loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      // Only one lookup can fail, so the thrown message can only name loading; a root that is not
      // a FrameLayout throws ClassCastException here instead.
      return new LivingLayoutLoadingBinding((FrameLayout) rootView, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
