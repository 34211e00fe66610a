/*
 * Binds the order_dialog_fragment_service_details layout: a ConstraintLayout root with a
 * LinearLayoutCompat content area, a close ImageView, a dialog title and two section titles. Both
 * inflate overloads end in bind. bind searches the given root once for the five children and
 * stores them in final public fields. The root itself stays private and is reached through
 * getRoot.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderDialogFragmentServiceDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The LinearLayoutCompat found by content_root. bind only checks that it exists and stores it;
   * nothing is added to it here.
   */
  @NonNull
  public final LinearLayoutCompat contentRoot;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView includingServicesTitle;

  @NonNull
  public final TextView orderRelatedAgreementsTitle;

  private OrderDialogFragmentServiceDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat contentRoot, @NonNull ImageView dialogClose,
      @NonNull TextView dialogTitle, @NonNull TextView includingServicesTitle,
      @NonNull TextView orderRelatedAgreementsTitle) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.dialogClose = dialogClose;
    this.dialogTitle = dialogTitle;
    this.includingServicesTitle = includingServicesTitle;
    this.orderRelatedAgreementsTitle = orderRelatedAgreementsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDialogFragmentServiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the view is neither attached nor given LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDialogFragmentServiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the ConstraintLayout root because attach is false. addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.order_dialog_fragment_service_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDialogFragmentServiceDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    // The order of checks decides the message. If dialog_close and order_related_agreements_title
    // are both absent, the exception names dialogClose, the second lookup.
    missingId: {
      LinearLayoutCompat contentRoot = rootView.findViewById(R.id.content_root);
      if (contentRoot == null) {
        missingId = "contentRoot";
        break missingId;
      }
      ImageView dialogClose = rootView.findViewById(R.id.dialog_close);
      if (dialogClose == null) {
        missingId = "dialogClose";
        break missingId;
      }
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        missingId = "dialogTitle";
        break missingId;
      }
      TextView includingServicesTitle = rootView.findViewById(R.id.including_services_title);
      if (includingServicesTitle == null) {
        missingId = "includingServicesTitle";
        break missingId;
      }
      TextView orderRelatedAgreementsTitle = rootView.findViewById(R.id.order_related_agreements_title);
      if (orderRelatedAgreementsTitle == null) {
        missingId = "orderRelatedAgreementsTitle";
        break missingId;
      }
      // The root is cast to ConstraintLayout only after all five lookups pass, so a root of
      // another type throws ClassCastException here.
      return new OrderDialogFragmentServiceDetailsBinding((ConstraintLayout) rootView, contentRoot,
          dialogClose, dialogTitle, includingServicesTitle, orderRelatedAgreementsTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
