/*
 * Binds the name and price text views of the order_view_service_info layout. inflate adds the
 * layout to the parent and calls bind on that parent, so both ids are searched among all of the
 * parent's views. A parent that already holds a view with either id may yield that view instead.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewServiceInfoBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView servicePrice;

  private OrderViewServiceInfoBinding(@NonNull View rootView, @NonNull TextView serviceName,
      @NonNull TextView servicePrice) {
    this.rootView = rootView;
    this.serviceName = serviceName;
    this.servicePrice = servicePrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.order_view_service_info, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewServiceInfoBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      TextView serviceName = rootView.findViewById(R.id.service_name);
      if (serviceName == null) {
        missingId = "serviceName";
        break missingId;
      }

      // Reached only after serviceName was found, so a layout missing both views reports
      // serviceName.
      TextView servicePrice = rootView.findViewById(R.id.service_price);
      if (servicePrice == null) {
        missingId = "servicePrice";
        break missingId;
      }

      // Both views are non-null here, which matches the @NonNull fields.
      return new OrderViewServiceInfoBinding(rootView, serviceName, servicePrice);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
