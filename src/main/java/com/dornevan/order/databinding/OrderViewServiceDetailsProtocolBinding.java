/*
 * Binds the protocol_name text view of the order_view_service_details_protocol layout to a root
 * view. inflate places the layout's views inside the given parent and binds that parent.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewServiceDetailsProtocolBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView protocolName;

  private OrderViewServiceDetailsProtocolBinding(@NonNull View rootView,
      @NonNull TextView protocolName) {
    this.rootView = rootView;
    this.protocolName = protocolName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewServiceDetailsProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Reached only by Java callers that pass null despite the annotation, and it fails before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.order_view_service_details_protocol, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewServiceDetailsProtocolBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block lets a failed lookup jump to the single throw at the end instead of
    // returning null.
    missingId: {
      TextView protocolName = rootView.findViewById(R.id.protocol_name);
      if (protocolName == null) {
        missingId = "protocolName";
        break missingId;
      }

      return new OrderViewServiceDetailsProtocolBinding(rootView, protocolName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
