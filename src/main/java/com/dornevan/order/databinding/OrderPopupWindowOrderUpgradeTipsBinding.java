/*
 * Wraps the order_popup_window_order_upgrade_tips layout, whose root is a single TextView, so
 * there are no child fields and getRoot returns that TextView. inflate builds the view and passes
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

public final class OrderPopupWindowOrderUpgradeTipsBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  private OrderPopupWindowOrderUpgradeTipsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPopupWindowOrderUpgradeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPopupWindowOrderUpgradeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_popup_window_order_upgrade_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPopupWindowOrderUpgradeTipsBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView; a non-TextView root fails the cast
    // below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = (TextView) rootView;
    return new OrderPopupWindowOrderUpgradeTipsBinding(view);
  }
}
