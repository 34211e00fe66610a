/*
 * Binds R.layout.quote_view_stock_bottom_bar into a parent supplied by the caller, and that parent
 * becomes the binding's root. There is no detached inflate: the only inflate overload requires a
 * parent and attaches the layout's contents to it.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteViewStockBottomBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTag;

  private QuoteViewStockBottomBarBinding(@NonNull View rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvContent, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvContent = tvContent;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteViewStockBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail before inflation, with the message "parent",
    // because the @NonNull annotation is not enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.quote_view_stock_bottom_bar, parent);
    // bind receives the parent, not the inflated view, so the id lookups search the whole parent,
    // including any children it held before this call.
    return bind(parent);
  }

  @NonNull
  public static QuoteViewStockBottomBarBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "ivLogo";
      ImageView ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
      if (ivLogo == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
      if (tvTag == null) {
        break missingId;
      }

      // rootView is stored uncast as View, so any view type is accepted as the root.
      return new QuoteViewStockBottomBarBinding(rootView, ivLogo, tvContent, tvTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
