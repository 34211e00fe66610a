/*
 * Binds R.layout.quote_vh_category_list_view, whose root is a single TextView, and exposes that
 * view both through getRoot and as tvStockName.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteVhCategoryListViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvStockName;

  private QuoteVhCategoryListViewBinding(@NonNull TextView rootView,
      @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteVhCategoryListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteVhCategoryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quote_vh_category_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteVhCategoryListViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "tvStockName";
      // The root is a TextView with no children, so findViewById can only match the root itself.
      // This lookup therefore succeeds only when the root carries R.id.tv_stock_name, and
      // tvStockName is then the same object as rootView.
      TextView tvStockName = (TextView) rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        break missingId;
      }

      return new QuoteVhCategoryListViewBinding((TextView) rootView, tvStockName);
    }
    // The message names the field, not the resource id: a root without that id yields "Missing
    // required view with ID: tvStockName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
