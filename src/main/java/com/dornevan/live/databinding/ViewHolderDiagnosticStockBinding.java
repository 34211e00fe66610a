/*
 * Binds the R.layout.view_holder_diagnostic_stock layout, a LinearLayout root with two TextViews
 * found by R.id.stock_code and R.id.stock_name. Both inflate overloads go through bind, which
 * looks up the two views in order and either builds the binding or throws naming the first missing
 * one.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderDiagnosticStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stockCode;

  @NonNull
  public final TextView stockName;

  private ViewHolderDiagnosticStockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stockCode, @NonNull TextView stockName) {
    this.rootView = rootView;
    this.stockCode = stockCode;
    this.stockName = stockName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDiagnosticStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDiagnosticStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the optional addView below is the only place the view
    // joins parent.
    View root = inflater.inflate(R.layout.view_holder_diagnostic_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDiagnosticStockBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    missingId: {
      // Set before each lookup; if both views are missing, the message names only stockCode,
      // because the block breaks at the first failure.
      missingId = "stockCode";
      TextView stockCode = rootView.findViewById(R.id.stock_code);
      if (stockCode == null) {
        break missingId;
      }

      missingId = "stockName";
      TextView stockName = rootView.findViewById(R.id.stock_name);
      if (stockName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // here.
      return new ViewHolderDiagnosticStockBinding((LinearLayout) rootView, stockCode, stockName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
