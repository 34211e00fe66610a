/*
 * Gives typed access to the order_view_holder_loading layout, a FrameLayout root holding one
 * ImageView with ID loading. Either inflate overload builds the tree and passes the root to bind,
 * which looks up that ImageView, throws naming loading if it cannot be found, and otherwise stores
 * it with the root.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewHolderLoadingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loading;

  private OrderViewHolderLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewHolderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewHolderLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; addView then attaches the root
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_view_holder_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewHolderLoadingBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup sets missingId and breaks to the throw below; success returns from inside
    // the block.
    missingId: {
      ImageView loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        missingId = "loading";
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new OrderViewHolderLoadingBinding((FrameLayout) rootView, loading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
