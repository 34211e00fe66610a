/*
 * Binds the order_activity_signature_full layout, a ConstraintLayout root holding a close
 * ImageView, four TextViews, a SemicircleButton and an OrderSignatureView. The inflate overloads
 * create the tree from the layout resource and delegate to bind, which finds the seven children by
 * id and builds the holder. A direct call to bind lets a caller wrap a view it inflated itself.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;
import com.dornevan.order.widget.OrderSignatureView;
import com.dornevan.widget.SemicircleButton;

public final class OrderActivitySignatureFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView reSigning;

  @NonNull
  public final SemicircleButton signAndAgree;

  @NonNull
  public final TextView signTips;

  @NonNull
  public final TextView signTitle;

  @NonNull
  public final TextView signViewTips;

  /**
   * Typed as OrderSignatureView, so the implicit cast on findViewById's generic result throws
   * ClassCastException if the layout puts another view type under view_signature.
   */
  @NonNull
  public final OrderSignatureView viewSignature;

  private OrderActivitySignatureFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView reSigning,
      @NonNull SemicircleButton signAndAgree, @NonNull TextView signTips,
      @NonNull TextView signTitle, @NonNull TextView signViewTips,
      @NonNull OrderSignatureView viewSignature) {
    this.rootView = rootView;
    this.close = close;
    this.reSigning = reSigning;
    this.signAndAgree = signAndAgree;
    this.signTips = signTips;
    this.signTitle = signTitle;
    this.signViewTips = signViewTips;
    this.viewSignature = viewSignature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderActivitySignatureFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderActivitySignatureFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so the call returns the root itself. Attaching happens only on
    // request, and then a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.order_activity_signature_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderActivitySignatureFullBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    // The seven ids are checked in field order. If sign_tips and view_signature were both absent,
    // the message would read "Missing required view with ID: signTips", since the block exits at
    // the fourth lookup.
    missingId: {
      ImageView close = rootView.findViewById(R.id.close);
      if (close == null) {
        missingId = "close";
        break missingId;
      }
      TextView reSigning = rootView.findViewById(R.id.re_signing);
      if (reSigning == null) {
        missingId = "reSigning";
        break missingId;
      }
      SemicircleButton signAndAgree = rootView.findViewById(R.id.sign_and_agree);
      if (signAndAgree == null) {
        missingId = "signAndAgree";
        break missingId;
      }
      TextView signTips = rootView.findViewById(R.id.sign_tips);
      if (signTips == null) {
        missingId = "signTips";
        break missingId;
      }
      TextView signTitle = rootView.findViewById(R.id.sign_title);
      if (signTitle == null) {
        missingId = "signTitle";
        break missingId;
      }
      TextView signViewTips = rootView.findViewById(R.id.sign_view_tips);
      if (signViewTips == null) {
        missingId = "signViewTips";
        break missingId;
      }
      OrderSignatureView viewSignature = rootView.findViewById(R.id.view_signature);
      if (viewSignature == null) {
        missingId = "viewSignature";
        break missingId;
      }
      // The parameter is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException even after all seven lookups succeed.
      return new OrderActivitySignatureFullBinding((ConstraintLayout) rootView, close, reSigning,
          signAndAgree, signTips, signTitle, signViewTips, viewSignature);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
