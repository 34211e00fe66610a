/*
 * Binds the search item layout: a ConstraintLayout root holding a text input and a clear image.
 * Inflation runs through the three-argument inflate. It inflates the layout detached, optionally
 * adds the root to the parent, then hands the root to bind. bind looks up both children by ID and
 * builds the binding only if every one is found.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderLiveTreasureChestSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText diagnosticStockInput;

  @NonNull
  public final ImageView diagnosticStockInputClear;

  private ViewHolderLiveTreasureChestSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText diagnosticStockInput, @NonNull ImageView diagnosticStockInputClear) {
    this.rootView = rootView;
    this.diagnosticStockInput = diagnosticStockInput;
    this.diagnosticStockInputClear = diagnosticStockInputClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveTreasureChestSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and handled by addView below, so passing
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.view_holder_live_treasure_chest_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestSearchBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup sets missingId before searching, and a null result breaks out of the labeled
    // block, skipping the constructor. The exception therefore names the first view not found; for
    // example, missingId stays "diagnosticStockInputClear" if only that view is absent.
    missingId: {
      missingId = "diagnosticStockInput";
      EditText diagnosticStockInput = (EditText) rootView.findViewById(R.id.diagnostic_stock_input);
      if (diagnosticStockInput == null) {
        break missingId;
      }

      missingId = "diagnosticStockInputClear";
      ImageView diagnosticStockInputClear =
          (ImageView) rootView.findViewById(R.id.diagnostic_stock_input_clear);
      if (diagnosticStockInputClear == null) {
        break missingId;
      }

      return new ViewHolderLiveTreasureChestSearchBinding((ConstraintLayout) rootView,
          diagnosticStockInput, diagnosticStockInputClear);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
