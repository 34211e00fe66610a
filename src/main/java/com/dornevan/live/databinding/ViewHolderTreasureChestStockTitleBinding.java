/*
 * Wraps the treasure chest stock title item, a layout made of one TextView, and gives it back via
 * getRoot after inflation or binding.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderTreasureChestStockTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderTreasureChestStockTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTreasureChestStockTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTreasureChestStockTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_treasure_chest_stock_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTreasureChestStockTitleBinding bind(@NonNull View rootView) {
    // bind rejects a null root explicitly, naming the argument in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or this cast throws.
    return new ViewHolderTreasureChestStockTitleBinding((TextView) rootView);
  }
}
