/*
 * Binds the shared alert dialog layout: a title, a message inside a MaxHeightScrollView, a custom
 * top container and three bottom text views. inflate produces the root, optionally added to a
 * parent, and bind resolves all seven views by ID in declaration order before the private
 * constructor stores them. The first view that cannot be found ends the lookup with a
 * NullPointerException whose message carries that field's name.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.alert.MaxHeightScrollView;
import com.zenvora.base.R;

public final class AlertDialogCommonAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertBottom;

  @NonNull
  public final TextView alertBottomLeft;

  @NonNull
  public final TextView alertBottomRight;

  @NonNull
  public final TextView alertDialogTitle;

  @NonNull
  public final ConstraintLayout alertDialogTopCustom;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final MaxHeightScrollView alertScrollView;

  private AlertDialogCommonAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertBottom, @NonNull TextView alertBottomLeft,
      @NonNull TextView alertBottomRight, @NonNull TextView alertDialogTitle,
      @NonNull ConstraintLayout alertDialogTopCustom, @NonNull TextView alertMessage,
      @NonNull MaxHeightScrollView alertScrollView) {
    this.rootView = rootView;
    this.alertBottom = alertBottom;
    this.alertBottomLeft = alertBottomLeft;
    this.alertBottomRight = alertBottomRight;
    this.alertDialogTitle = alertDialogTitle;
    this.alertDialogTopCustom = alertDialogTopCustom;
    this.alertMessage = alertMessage;
    this.alertScrollView = alertScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment, so the caller must place
    // getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attachToParent alone decides whether
    // addView runs, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_common_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogCommonAlertBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets each failed lookup break out with missingId already set to the field
    // being searched for. For example, if alert_message is absent, the first four lookups succeed,
    // missingId is "alertMessage" at the break, and the thrown message is "Missing required view
    // with ID: alertMessage".
    missingId: {
      missingId = "alertBottom";
      TextView alertBottom = (TextView) rootView.findViewById(R.id.alert_bottom);
      if (alertBottom == null) {
        break missingId;
      }

      missingId = "alertBottomLeft";
      TextView alertBottomLeft = (TextView) rootView.findViewById(R.id.alert_bottom_left);
      if (alertBottomLeft == null) {
        break missingId;
      }

      missingId = "alertBottomRight";
      TextView alertBottomRight = (TextView) rootView.findViewById(R.id.alert_bottom_right);
      if (alertBottomRight == null) {
        break missingId;
      }

      missingId = "alertDialogTitle";
      TextView alertDialogTitle = (TextView) rootView.findViewById(R.id.alert_dialog_title);
      if (alertDialogTitle == null) {
        break missingId;
      }

      missingId = "alertDialogTopCustom";
      ConstraintLayout alertDialogTopCustom =
          (ConstraintLayout) rootView.findViewById(R.id.alert_dialog_top_custom);
      if (alertDialogTopCustom == null) {
        break missingId;
      }

      missingId = "alertMessage";
      TextView alertMessage = (TextView) rootView.findViewById(R.id.alert_message);
      if (alertMessage == null) {
        break missingId;
      }

      missingId = "alertScrollView";
      // The cast assumes the view with this ID is a MaxHeightScrollView; a view of another class
      // there throws ClassCastException rather than the missing-view exception.
      MaxHeightScrollView alertScrollView =
          (MaxHeightScrollView) rootView.findViewById(R.id.alert_scroll_view);
      if (alertScrollView == null) {
        break missingId;
      }

      return new AlertDialogCommonAlertBinding((ConstraintLayout) rootView, alertBottom,
          alertBottomLeft, alertBottomRight, alertDialogTitle, alertDialogTopCustom, alertMessage,
          alertScrollView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
