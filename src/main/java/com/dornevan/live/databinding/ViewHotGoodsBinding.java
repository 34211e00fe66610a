/*
 * Binds the hot goods layout: a ConstraintLayout root holding close and convert images, the goods
 * name and price texts, and a price tag image. Inflation goes through the three-argument inflate
 * into bind, which resolves all five children by ID in field order. It exposes them as final
 * fields and throws with the first missing view's name if any lookup fails.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHotGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView convert;

  @NonNull
  public final TextView hotGoodsName;

  @NonNull
  public final TextView hotGoodsPrice;

  @NonNull
  public final ImageView viewLivingIvHotGoodsPriceTag;

  /**
   * Private, so every instance passes through bind's lookups and each field stays non-null.
   */
  private ViewHotGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView convert, @NonNull TextView hotGoodsName, @NonNull TextView hotGoodsPrice,
      @NonNull ImageView viewLivingIvHotGoodsPriceTag) {
    this.rootView = rootView;
    this.close = close;
    this.convert = convert;
    this.hotGoodsName = hotGoodsName;
    this.hotGoodsPrice = hotGoodsPrice;
    this.viewLivingIvHotGoodsPriceTag = viewLivingIvHotGoodsPriceTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHotGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHotGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attachment happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_hot_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHotGoodsBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // On each null lookup, the break jumps past the constructor to the throw, with missingId still
    // holding that view's name. For instance, a layout missing hot_goods_price reports
    // "hotGoodsPrice" after close, convert and hotGoodsName were found.
    missingId: {
      missingId = "close";
      ImageView close = (ImageView) rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      missingId = "convert";
      ImageView convert = (ImageView) rootView.findViewById(R.id.convert);
      if (convert == null) {
        break missingId;
      }

      missingId = "hotGoodsName";
      TextView hotGoodsName = (TextView) rootView.findViewById(R.id.hot_goods_name);
      if (hotGoodsName == null) {
        break missingId;
      }

      missingId = "hotGoodsPrice";
      TextView hotGoodsPrice = (TextView) rootView.findViewById(R.id.hot_goods_price);
      if (hotGoodsPrice == null) {
        break missingId;
      }

      missingId = "viewLivingIvHotGoodsPriceTag";
      ImageView viewLivingIvHotGoodsPriceTag =
          (ImageView) rootView.findViewById(R.id.view_living_iv_hot_goods_price_tag);
      if (viewLivingIvHotGoodsPriceTag == null) {
        break missingId;
      }

      // Only reached with all five views present; the root must be a ConstraintLayout for the
      // cast.
      return new ViewHotGoodsBinding((ConstraintLayout) rootView, close, convert, hotGoodsName,
          hotGoodsPrice, viewLivingIvHotGoodsPriceTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
