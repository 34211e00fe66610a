/*
 * Wraps the order_view_holder_order_bottom layout, whose root is itself a TextView, so the binding
 * has no child fields and getRoot returns that view. inflate builds it from the layout and passes
 * it to bind, which checks for null and casts.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewHolderOrderBottomBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  private OrderViewHolderOrderBottomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewHolderOrderBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewHolderOrderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_view_holder_order_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewHolderOrderBottomBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView; a root that is not a TextView fails
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = (TextView) rootView;
    return new OrderViewHolderOrderBottomBinding(view);
  }
}
