/*
 * Binds the order_dialog_fragment_payment_details layout. Its NestedScrollView root contains a
 * close ImageView, a title, and label and value TextViews for actual payment, payment due, a
 * preferential amount and a total price; the last two pairs each sit under a LinearLayout. The
 * inflate overloads build the tree detached from any parent and hand it to bind. bind looks up all
 * twelve children in field order and returns a holder with every field set. Nothing here fills or
 * formats the values; the holder only exposes the views.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderDialogFragmentPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView actualPayment;

  @NonNull
  public final TextView actualPaymentValue;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView paymentShouldBeMade;

  @NonNull
  public final TextView paymentShouldBeMadeValue;

  /**
   * This LinearLayout and the two TextViews bound after it are all searched for from the layout
   * root, not from this container. So bind does not depend on how they are nested.
   */
  @NonNull
  public final LinearLayout preferentialRoot;

  @NonNull
  public final TextView preferentialTitle;

  @NonNull
  public final TextView preferentialValue;

  /**
   * Same as preferentialRoot: the total price title and value are looked up from the root, not
   * from this LinearLayout.
   */
  @NonNull
  public final LinearLayout totalPriceRoot;

  @NonNull
  public final TextView totalPriceTitle;

  @NonNull
  public final TextView totalPriceValue;

  private OrderDialogFragmentPaymentDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView actualPayment, @NonNull TextView actualPaymentValue,
      @NonNull ImageView dialogClose, @NonNull TextView dialogTitle,
      @NonNull TextView paymentShouldBeMade, @NonNull TextView paymentShouldBeMadeValue,
      @NonNull LinearLayout preferentialRoot, @NonNull TextView preferentialTitle,
      @NonNull TextView preferentialValue, @NonNull LinearLayout totalPriceRoot,
      @NonNull TextView totalPriceTitle, @NonNull TextView totalPriceValue) {
    this.rootView = rootView;
    this.actualPayment = actualPayment;
    this.actualPaymentValue = actualPaymentValue;
    this.dialogClose = dialogClose;
    this.dialogTitle = dialogTitle;
    this.paymentShouldBeMade = paymentShouldBeMade;
    this.paymentShouldBeMadeValue = paymentShouldBeMadeValue;
    this.preferentialRoot = preferentialRoot;
    this.preferentialTitle = preferentialTitle;
    this.preferentialValue = preferentialValue;
    this.totalPriceRoot = totalPriceRoot;
    this.totalPriceTitle = totalPriceTitle;
    this.totalPriceValue = totalPriceValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDialogFragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root's layout_ attributes therefore get no LayoutParams
    // from a parent, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDialogFragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is this layout's NestedScrollView. It is added by hand
    // only when asked, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.order_dialog_fragment_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDialogFragmentPaymentDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    // With twelve required ids, a failure names exactly one: the first null in declaration order.
    // A layout missing preferential_value and total_price_title throws "Missing required view with
    // ID: preferentialValue", the ninth lookup, and never reaches the rest.
    missingId: {
      TextView actualPayment = rootView.findViewById(R.id.actual_payment);
      if (actualPayment == null) {
        missingId = "actualPayment";
        break missingId;
      }
      TextView actualPaymentValue = rootView.findViewById(R.id.actual_payment_value);
      if (actualPaymentValue == null) {
        missingId = "actualPaymentValue";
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
      TextView paymentShouldBeMade = rootView.findViewById(R.id.payment_should_be_made);
      if (paymentShouldBeMade == null) {
        missingId = "paymentShouldBeMade";
        break missingId;
      }
      TextView paymentShouldBeMadeValue = rootView.findViewById(R.id.payment_should_be_made_value);
      if (paymentShouldBeMadeValue == null) {
        missingId = "paymentShouldBeMadeValue";
        break missingId;
      }
      LinearLayout preferentialRoot = rootView.findViewById(R.id.preferential_root);
      if (preferentialRoot == null) {
        missingId = "preferentialRoot";
        break missingId;
      }
      TextView preferentialTitle = rootView.findViewById(R.id.preferential_title);
      if (preferentialTitle == null) {
        missingId = "preferentialTitle";
        break missingId;
      }
      TextView preferentialValue = rootView.findViewById(R.id.preferential_value);
      if (preferentialValue == null) {
        missingId = "preferentialValue";
        break missingId;
      }
      LinearLayout totalPriceRoot = rootView.findViewById(R.id.total_price_root);
      if (totalPriceRoot == null) {
        missingId = "totalPriceRoot";
        break missingId;
      }
      TextView totalPriceTitle = rootView.findViewById(R.id.total_price_title);
      if (totalPriceTitle == null) {
        missingId = "totalPriceTitle";
        break missingId;
      }
      TextView totalPriceValue = rootView.findViewById(R.id.total_price_value);
      if (totalPriceValue == null) {
        missingId = "totalPriceValue";
        break missingId;
      }
      // Only reached once all twelve children are found. The cast requires the bound view to be a
      // NestedScrollView, otherwise ClassCastException.
      return new OrderDialogFragmentPaymentDetailsBinding((NestedScrollView) rootView, actualPayment,
          actualPaymentValue, dialogClose, dialogTitle, paymentShouldBeMade, paymentShouldBeMadeValue,
          preferentialRoot, preferentialTitle, preferentialValue, totalPriceRoot, totalPriceTitle,
          totalPriceValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
