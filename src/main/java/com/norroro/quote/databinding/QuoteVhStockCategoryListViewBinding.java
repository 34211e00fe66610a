/*
 * Binds R.layout.quote_vh_stock_category_list_view to a ConstraintLayout root, a nested
 * ConstraintLayout exposed as llContent, and two TextViews. Both inflate overloads end in bind,
 * which requires all three ids before it constructs the binding.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteVhStockCategoryListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Obtained through findViewById, which also tests rootView itself. It is the same object as
   * rootView only if the root carries R.id.ll_content; otherwise it is a descendant.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final TextView tvStockId;

  @NonNull
  public final TextView tvStockName;

  private QuoteVhStockCategoryListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llContent, @NonNull TextView tvStockId,
      @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvStockId = tvStockId;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteVhStockCategoryListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteVhStockCategoryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Inflating detached and adding below keeps
    // root as the inflated layout in both cases, and a true flag with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.quote_vh_stock_category_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteVhStockCategoryListViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Checks run in the order llContent, tvStockId, tvStockName. The first null one stops the
    // chain, so only that name reaches the exception message.
    missingId: {
      missingId = "llContent";
      ConstraintLayout llContent = (ConstraintLayout) rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      missingId = "tvStockId";
      TextView tvStockId = (TextView) rootView.findViewById(R.id.tv_stock_id);
      if (tvStockId == null) {
        break missingId;
      }

      missingId = "tvStockName";
      TextView tvStockName = (TextView) rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        break missingId;
      }

      return new QuoteVhStockCategoryListViewBinding((ConstraintLayout) rootView, llContent,
          tvStockId, tvStockName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
