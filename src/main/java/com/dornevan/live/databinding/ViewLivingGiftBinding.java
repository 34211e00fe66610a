/*
 * Binds the living-gift layout, rooted at a ConstraintLayout, to five typed views: a gift image, a
 * head ImageFilterView, name and send-gift text views, and a background View. inflate builds the
 * layout unattached and optionally adds it to a parent. bind then finds each view by ID, casts the
 * root and builds the binding, or throws naming the first field whose view is absent.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewLivingGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGift;

  /**
   * ImageFilterView comes from the ConstraintLayout utils library, so the layout must declare that
   * class for R.id.iv_head; a plain ImageView there would fail the assignment with
   * ClassCastException.
   */
  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSendGift;

  /**
   * Plain View type, so any widget with R.id.view_bg satisfies the lookup.
   */
  @NonNull
  public final View viewBg;

  private ViewLivingGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGift,
      @NonNull ImageFilterView ivHead, @NonNull TextView tvName, @NonNull TextView tvSendGift,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvSendGift = tvSendGift;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivingGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLivingGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind needs; a true
    // flag with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.view_living_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivingGiftBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first, so the error names the first missing view.
    String missingId;
    missingId: {
      missingId = "ivGift";
      ImageView ivGift = rootView.findViewById(R.id.iv_gift);
      if (ivGift == null) {
        break missingId;
      }

      missingId = "ivHead";
      ImageFilterView ivHead = rootView.findViewById(R.id.iv_head);
      if (ivHead == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvSendGift";
      TextView tvSendGift = rootView.findViewById(R.id.tv_send_gift);
      if (tvSendGift == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed.
      return new ViewLivingGiftBinding((ConstraintLayout) rootView, ivGift, ivHead, tvName,
          tvSendGift, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
