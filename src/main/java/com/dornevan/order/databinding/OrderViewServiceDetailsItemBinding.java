/*
 * Binds the single service_name text view of the order_view_service_details_item layout. inflate
 * adds the layout into parent and binds the parent, so getRoot() returns that parent.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewServiceDetailsItemBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView serviceName;

  private OrderViewServiceDetailsItemBinding(@NonNull View rootView,
      @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewServiceDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the views to it, so parent must be the container the
    // row belongs in.
    inflater.inflate(R.layout.order_view_service_details_item, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewServiceDetailsItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      TextView serviceName = rootView.findViewById(R.id.service_name);
      if (serviceName == null) {
        missingId = "serviceName";
        break missingId;
      }

      return new OrderViewServiceDetailsItemBinding(rootView, serviceName);
    }
    // Thrown when service_name is found neither under rootView nor as rootView itself. The message
    // uses the field name serviceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
