/*
 * Gives typed, final references to the seven TextViews of the jjfw_item_result_stocks_view layout.
 * The inflate methods inflate that layout and pass the root to bind. bind finds each TextView by
 * ID in field order and builds the binding only if none is missing; otherwise it throws a
 * NullPointerException with the first missing view's binding name.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwItemResultStocksViewBinding implements ViewBinding {
  /**
   * The root bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chgPct;

  @NonNull
  public final TextView circulationMarketVal;

  @NonNull
  public final TextView closePrice;

  @NonNull
  public final TextView industry;

  @NonNull
  public final TextView totalMarketVal;

  @NonNull
  public final TextView turnoverRate;

  @NonNull
  public final TextView turnoverVal;

  /**
   * Private; bind is the only caller and passes the seven views in declaration order.
   */
  private JjfwItemResultStocksViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chgPct, @NonNull TextView circulationMarketVal,
      @NonNull TextView closePrice, @NonNull TextView industry, @NonNull TextView totalMarketVal,
      @NonNull TextView turnoverRate, @NonNull TextView turnoverVal) {
    this.rootView = rootView;
    this.chgPct = chgPct;
    this.circulationMarketVal = circulationMarketVal;
    this.closePrice = closePrice;
    this.industry = industry;
    this.totalMarketVal = totalMarketVal;
    this.turnoverRate = turnoverRate;
    this.turnoverVal = turnoverVal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwItemResultStocksViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, size attributes on the layout's root get no LayoutParams from a container;
    // the three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwItemResultStocksViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes LayoutParams. Attaching happens through the addView below,
    // which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.jjfw_item_result_stocks_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwItemResultStocksViewBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    // Any null lookup breaks out of this block, so the constructor is reached only when all seven
    // were found.
    missingId: {
      // Example: if chg_pct is present and circulation_market_val is absent, the exception names
      // circulationMarketVal and the later five are never looked up.
      missingName = "chgPct";
      TextView chgPct = rootView.findViewById(R.id.chg_pct);
      if (chgPct == null) {
        break missingId;
      }

      missingName = "circulationMarketVal";
      TextView circulationMarketVal = rootView.findViewById(R.id.circulation_market_val);
      if (circulationMarketVal == null) {
        break missingId;
      }

      missingName = "closePrice";
      TextView closePrice = rootView.findViewById(R.id.close_price);
      if (closePrice == null) {
        break missingId;
      }

      missingName = "industry";
      TextView industry = rootView.findViewById(R.id.industry);
      if (industry == null) {
        break missingId;
      }

      missingName = "totalMarketVal";
      TextView totalMarketVal = rootView.findViewById(R.id.total_market_val);
      if (totalMarketVal == null) {
        break missingId;
      }

      missingName = "turnoverRate";
      TextView turnoverRate = rootView.findViewById(R.id.turnover_rate);
      if (turnoverRate == null) {
        break missingId;
      }

      missingName = "turnoverVal";
      TextView turnoverVal = rootView.findViewById(R.id.turnover_val);
      if (turnoverVal == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a ConstraintLayout.
      return new JjfwItemResultStocksViewBinding((ConstraintLayout) rootView, chgPct,
          circulationMarketVal, closePrice, industry, totalMarketVal, turnoverRate, turnoverVal);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
