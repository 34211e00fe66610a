/*
 * Holds the icon, name text and name container of the order_view_service_details layout. inflate
 * adds the layout's views into the given parent, then hands that parent to bind, which looks each
 * view up by id and throws on the first one absent.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewServiceDetailsBinding implements ViewBinding {

  /**
   * For an object made by inflate, this is the parent that was passed in, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView serviceDetailsName;

  @NonNull
  public final ConstraintLayout serviceDetailsNameRoot;

  private OrderViewServiceDetailsBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView serviceDetailsName, @NonNull ConstraintLayout serviceDetailsNameRoot) {
    this.rootView = rootView;
    this.icon = icon;
    this.serviceDetailsName = serviceDetailsName;
    this.serviceDetailsNameRoot = serviceDetailsNameRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewServiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at run time for Java callers.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.order_view_service_details, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewServiceDetailsBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks out of this labelled block with the field's name; only a complete
    // set reaches the return.
    missingId: {
      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        missingId = "icon";
        break missingId;
      }

      TextView serviceDetailsName = rootView.findViewById(R.id.service_details_name);
      if (serviceDetailsName == null) {
        missingId = "serviceDetailsName";
        break missingId;
      }

      ConstraintLayout serviceDetailsNameRoot = rootView.findViewById(R.id.service_details_name_root);
      if (serviceDetailsNameRoot == null) {
        missingId = "serviceDetailsNameRoot";
        break missingId;
      }

      return new OrderViewServiceDetailsBinding(rootView, icon,
          serviceDetailsName, serviceDetailsNameRoot);
    }
    // The name reported is the field name, e.g. serviceDetailsName rather than
    // service_details_name. When several views are absent, only the first one checked is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
