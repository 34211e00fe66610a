/*
 * Gives typed access to the order_view_holder_record_order layout: a ConstraintLayout root with
 * four TextViews and one LinearLayout, looked up by ID. Either inflate overload builds the tree
 * and hands its root to bind, which searches for each child in field order, stops at the first
 * missing one and throws naming it, and otherwise passes all views to the private constructor, the
 * only place the final fields are set.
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

public final class OrderViewHolderRecordOrderBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actualPayment;

  @NonNull
  public final TextView effectiveDate;

  @NonNull
  public final LinearLayout orderServiceRoot;

  @NonNull
  public final TextView orderState;

  @NonNull
  public final TextView servicePeriod;

  /**
   * Arguments are positional and four share the type TextView, so swapping two still compiles but
   * binds fields to the wrong views; keep this order matching the call in bind.
   */
  private OrderViewHolderRecordOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actualPayment, @NonNull TextView effectiveDate,
      @NonNull LinearLayout orderServiceRoot, @NonNull TextView orderState,
      @NonNull TextView servicePeriod) {
    this.rootView = rootView;
    this.actualPayment = actualPayment;
    this.effectiveDate = effectiveDate;
    this.orderServiceRoot = orderServiceRoot;
    this.orderState = orderState;
    this.servicePeriod = servicePeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewHolderRecordOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderViewHolderRecordOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_view_holder_record_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderViewHolderRecordOrderBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and a failure reports the field name, not the resource ID. For
    // example, with effective_date and service_period both absent, the message ends in
    // "effectiveDate" and the later lookups never run.
    missingId: {
      TextView actualPayment = rootView.findViewById(R.id.actual_payment);
      if (actualPayment == null) {
        missingId = "actualPayment";
        break missingId;
      }

      TextView effectiveDate = rootView.findViewById(R.id.effective_date);
      if (effectiveDate == null) {
        missingId = "effectiveDate";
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

      TextView servicePeriod = rootView.findViewById(R.id.service_period);
      if (servicePeriod == null) {
        missingId = "servicePeriod";
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new OrderViewHolderRecordOrderBinding((ConstraintLayout) rootView, actualPayment,
          effectiveDate, orderServiceRoot, orderState, servicePeriod);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
