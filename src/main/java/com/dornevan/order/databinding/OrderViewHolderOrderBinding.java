/*
 * Gives typed access to the ten child views of the order_view_holder_order layout under a
 * ConstraintLayout root. Either inflate overload builds the tree and hands the root to bind, which
 * looks up each child by ID in field order, stops at the first missing one and throws naming it,
 * and otherwise passes all views to the private constructor. Every field is final and set only
 * there, so a binding either holds all ten views or is never returned.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;
import com.dornevan.widget.SemicircleButton;
import com.dornevan.widget.SemicircleStrokeButton;

public final class OrderViewHolderOrderBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actualPayment;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final LinearLayout orderServiceRoot;

  @NonNull
  public final TextView orderState;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final TextView preferential;

  @NonNull
  public final SemicircleButton semicircleButton;

  @NonNull
  public final TextView servicePeriod;

  @NonNull
  public final SemicircleStrokeButton strokeButton;

  /**
   * Arguments are positional and several share the type TextView, so swapping two of them still
   * compiles but points each field at the wrong view; keep this order in step with the call in
   * bind.
   */
  private OrderViewHolderOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actualPayment, @NonNull TextView more, @NonNull TextView orderId,
      @NonNull LinearLayout orderServiceRoot, @NonNull TextView orderState,
      @NonNull TextView paymentMethod, @NonNull TextView preferential,
      @NonNull SemicircleButton semicircleButton, @NonNull TextView servicePeriod,
      @NonNull SemicircleStrokeButton strokeButton) {
    this.rootView = rootView;
    this.actualPayment = actualPayment;
    this.more = more;
    this.orderId = orderId;
    this.orderServiceRoot = orderServiceRoot;
    this.orderState = orderState;
    this.paymentMethod = paymentMethod;
    this.preferential = preferential;
    this.semicircleButton = semicircleButton;
    this.servicePeriod = servicePeriod;
    this.strokeButton = strokeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewHolderOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewHolderOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; addView below attaches the root
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_view_holder_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewHolderOrderBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order; a failure sets missingId to the field name, not the resource ID,
    // and breaks to the throw. For example, with order_state and stroke_button both absent, the
    // message is "Missing required view with ID: orderState" and stroke_button is never searched.
    missingId: {
      TextView actualPayment = rootView.findViewById(R.id.actual_payment);
      if (actualPayment == null) {
        missingId = "actualPayment";
        break missingId;
      }

      TextView more = rootView.findViewById(R.id.more);
      if (more == null) {
        missingId = "more";
        break missingId;
      }

      TextView orderId = rootView.findViewById(R.id.order_id);
      if (orderId == null) {
        missingId = "orderId";
        break missingId;
      }

      LinearLayout orderServiceRoot = rootView.findViewById(R.id.order_service_root);
      if (orderServiceRoot == null) {
        missingId = "orderServiceRoot";
        break missingId;
      }

      TextView orderState = rootView.findViewById(R.id.order_state);
      if (orderState == null) {
        missingId = "orderState";
        break missingId;
      }

      TextView paymentMethod = rootView.findViewById(R.id.payment_method);
      if (paymentMethod == null) {
        missingId = "paymentMethod";
        break missingId;
      }

      TextView preferential = rootView.findViewById(R.id.preferential);
      if (preferential == null) {
        missingId = "preferential";
        break missingId;
      }

      // findViewById is generic, so this assignment casts the found view; a view of another class
      // under this ID fails with ClassCastException rather than the missing-view message.
      SemicircleButton semicircleButton = rootView.findViewById(R.id.semicircle_button);
      if (semicircleButton == null) {
        missingId = "semicircleButton";
        break missingId;
      }

      TextView servicePeriod = rootView.findViewById(R.id.service_period);
      if (servicePeriod == null) {
        missingId = "servicePeriod";
        break missingId;
      }

      SemicircleStrokeButton strokeButton = rootView.findViewById(R.id.stroke_button);
      if (strokeButton == null) {
        missingId = "strokeButton";
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new OrderViewHolderOrderBinding((ConstraintLayout) rootView, actualPayment, more,
          orderId, orderServiceRoot, orderState, paymentMethod, preferential, semicircleButton,
          servicePeriod, strokeButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
