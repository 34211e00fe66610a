/*
 * Gives typed access to the order_popup_more_two layout, a LinearLayout root with two TextViews
 * whose IDs are item_one and item_two. Either inflate overload builds the tree and hands its root
 * to bind, which finds both items, throws on the first one missing, and otherwise casts the root
 * and stores all three views in the final fields.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderPopupMoreTwoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemOne;

  @NonNull
  public final TextView itemTwo;

  private OrderPopupMoreTwoBinding(@NonNull LinearLayout rootView, @NonNull TextView itemOne,
      @NonNull TextView itemTwo) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPopupMoreTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPopupMoreTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; addView below attaches it and
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.order_popup_more_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPopupMoreTwoBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run itemOne then itemTwo; if both are absent only "itemOne" appears in the message,
    // because the first break leaves the block before itemTwo is searched.
    missingId: {
      TextView itemOne = rootView.findViewById(R.id.item_one);
      if (itemOne == null) {
        missingId = "itemOne";
        break missingId;
      }

      TextView itemTwo = rootView.findViewById(R.id.item_two);
      if (itemTwo == null) {
        missingId = "itemTwo";
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new OrderPopupMoreTwoBinding((LinearLayout) rootView, itemOne, itemTwo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
