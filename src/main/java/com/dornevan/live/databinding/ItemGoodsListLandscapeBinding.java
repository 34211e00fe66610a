/*
 * Inflates the landscape variant of the goods row and exposes the same five views as typed fields:
 * enter button, goods image, name, price and symbol. The inflate overloads build the tree and hand
 * its root to bind, which checks each ID in order and throws naming the first one missing; getRoot
 * returns the ConstraintLayout root.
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

public final class ItemGoodsListLandscapeBinding implements ViewBinding {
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

  private ItemGoodsListLandscapeBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemGoodsListLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsListLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the inflater returns this layout's root and not the parent; with
    // attachToParent true the root is then added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_goods_list_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsListLandscapeBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block acts as a single exit for failures: each null lookup sets missingId and
    // breaks, skipping the constructor, so an absent tv_price yields a message ending in tvPrice.
    missingId: {
      ShapeButton btnEnter = (ShapeButton) rootView.findViewById(R.id.btn_enter);
      if (btnEnter == null) {
        missingId = "btnEnter";
        break missingId;
      }

      // ImageFilterView comes from ConstraintLayout's utils package; the cast fails with
      // ClassCastException if iv_goods names a plain ImageView.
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

      return new ItemGoodsListLandscapeBinding((ConstraintLayout) rootView, btnEnter, ivGoods,
          tvGoodsName, tvPrice, tvSymbol);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
