/*
 * Inflates one goods-list row and keeps typed references to its enter button, goods image, name,
 * price and price symbol. Either inflate overload creates the row and passes its root to bind;
 * bind resolves the five IDs in turn, throws naming the first absent one, and otherwise builds the
 * binding whose getRoot returns the ConstraintLayout row.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeButton;
import com.dornevan.live.R;

public final class ItemGoodsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnEnter;

  @NonNull
  public final ImageFilterView ivGoods;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSymbol;

  private ItemGoodsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnEnter, @NonNull ImageFilterView ivGoods,
      @NonNull TextView tvGoodsName, @NonNull TextView tvPrice, @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.ivGoods = ivGoods;
    this.tvGoodsName = tvGoodsName;
    this.tvPrice = tvPrice;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For rows placed in a container, passing the parent with attachToParent false gives the root
   * that parent's layout params without adding it.
   */
  @NonNull
  public static ItemGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsListBinding bind(@NonNull View rootView) {
    String missingId;
    // With all five views present, control reaches the return; any null breaks out with its field
    // name, so at most one missing ID is reported per call.
    missingId: {
      // If the view with btn_enter is of another type, this cast throws ClassCastException rather
      // than the missing-view NullPointerException.
      ShapeButton btnEnter = (ShapeButton) rootView.findViewById(R.id.btn_enter);
      if (btnEnter == null) {
        missingId = "btnEnter";
        break missingId;
      }

      ImageFilterView ivGoods = (ImageFilterView) rootView.findViewById(R.id.iv_goods);
      if (ivGoods == null) {
        missingId = "ivGoods";
        break missingId;
      }

      TextView tvGoodsName = (TextView) rootView.findViewById(R.id.tv_goods_name);
      if (tvGoodsName == null) {
        missingId = "tvGoodsName";
        break missingId;
      }

      TextView tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        missingId = "tvPrice";
        break missingId;
      }

      TextView tvSymbol = (TextView) rootView.findViewById(R.id.tv_symbol);
      if (tvSymbol == null) {
        missingId = "tvSymbol";
        break missingId;
      }

      return new ItemGoodsListBinding((ConstraintLayout) rootView, btnEnter, ivGoods, tvGoodsName,
          tvPrice, tvSymbol);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
