/*
 * Gives typed access to the order_view_holder_record_empty layout, a ConstraintLayout root with
 * one TextView whose ID is empty_tips. Either inflate overload builds the tree and passes the root
 * to bind, which finds that TextView, throws naming emptyTips if it is absent, and otherwise
 * stores it with the root in final fields.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewHolderRecordEmptyBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTips;

  private OrderViewHolderRecordEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTips) {
    this.rootView = rootView;
    this.emptyTips = emptyTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewHolderRecordEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewHolderRecordEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; addView then attaches the root
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_view_holder_record_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewHolderRecordEmptyBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets a missing view break straight to the throw, while success returns
    // from inside it and skips the throw.
    missingId: {
      TextView emptyTips = rootView.findViewById(R.id.empty_tips);
      if (emptyTips == null) {
        missingId = "emptyTips";
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new OrderViewHolderRecordEmptyBinding((ConstraintLayout) rootView, emptyTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
