/*
 * Binds R.layout.quote_vh_mtcsm_home to a ConstraintLayout root plus eighteen required children:
 * sixteen TextViews, one ImageView and one plain View. Most of the TextViews group by prefix into
 * four name/value/value-tips triples and a strength name/value pair, with chgPct and name on their
 * own. Either inflate overload builds the tree and passes its root to bind. bind resolves all
 * eighteen ids in declaration order and only then calls the private constructor, so every public
 * field is non-null on any instance.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteVhMtcsmHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bkldName;

  @NonNull
  public final TextView bkldValue;

  @NonNull
  public final TextView bkldValueTips;

  @NonNull
  public final TextView chgPct;

  /**
   * Declared as plain View, so the layout may use any view class for R.id.middle_line; bind
   * applies no cast to it.
   */
  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView name;

  /**
   * Found by R.id.no_number and cast to ImageView, so that id must sit on an ImageView or a
   * subclass.
   */
  @NonNull
  public final ImageView noNumber;

  @NonNull
  public final TextView rzrqName;

  @NonNull
  public final TextView rzrqValue;

  @NonNull
  public final TextView rzrqValueTips;

  @NonNull
  public final TextView strengthName;

  @NonNull
  public final TextView strengthValue;

  @NonNull
  public final TextView zlzcName;

  @NonNull
  public final TextView zlzcValue;

  @NonNull
  public final TextView zlzcValueTips;

  @NonNull
  public final TextView zlzjName;

  @NonNull
  public final TextView zlzjValue;

  @NonNull
  public final TextView zlzjValueTips;

  /**
   * Private, so bind is the only way to build an instance. The argument order at the call in bind
   * must match this parameter order: all but two parameters are TextViews, so a swap would still
   * compile.
   */
  private QuoteVhMtcsmHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bkldName,
      @NonNull TextView bkldValue, @NonNull TextView bkldValueTips, @NonNull TextView chgPct,
      @NonNull View middleLine, @NonNull TextView name, @NonNull ImageView noNumber,
      @NonNull TextView rzrqName, @NonNull TextView rzrqValue, @NonNull TextView rzrqValueTips,
      @NonNull TextView strengthName, @NonNull TextView strengthValue, @NonNull TextView zlzcName,
      @NonNull TextView zlzcValue, @NonNull TextView zlzcValueTips, @NonNull TextView zlzjName,
      @NonNull TextView zlzjValue, @NonNull TextView zlzjValueTips) {
    this.rootView = rootView;
    this.bkldName = bkldName;
    this.bkldValue = bkldValue;
    this.bkldValueTips = bkldValueTips;
    this.chgPct = chgPct;
    this.middleLine = middleLine;
    this.name = name;
    this.noNumber = noNumber;
    this.rzrqName = rzrqName;
    this.rzrqValue = rzrqValue;
    this.rzrqValueTips = rzrqValueTips;
    this.strengthName = strengthName;
    this.strengthValue = strengthValue;
    this.zlzcName = zlzcName;
    this.zlzcValue = zlzcValue;
    this.zlzcValueTips = zlzcValueTips;
    this.zlzjName = zlzjName;
    this.zlzjValue = zlzjValue;
    this.zlzjValueTips = zlzjValueTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteVhMtcsmHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteVhMtcsmHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when the caller asks to attach, so root is always
    // the layout's own top view; parent only supplies layout params.
    View root = inflater.inflate(R.layout.quote_vh_mtcsm_home, parent, false);
    // addView on a null parent throws, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteVhMtcsmHomeBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Each step stores the field name in missingId before its lookup, and a null result breaks out
    // with that name intact. If both strength_value and zlzj_name are absent, the checks stop at
    // strengthValue and the later ids are never looked up.
    missingId: {
      missingId = "bkldName";
      TextView bkldName = (TextView) rootView.findViewById(R.id.bkld_name);
      if (bkldName == null) {
        break missingId;
      }

      missingId = "bkldValue";
      TextView bkldValue = (TextView) rootView.findViewById(R.id.bkld_value);
      if (bkldValue == null) {
        break missingId;
      }

      missingId = "bkldValueTips";
      TextView bkldValueTips = (TextView) rootView.findViewById(R.id.bkld_value_tips);
      if (bkldValueTips == null) {
        break missingId;
      }

      missingId = "chgPct";
      // chgPct is the only id in this layout that is not snake_case, so its resource name and
      // field name are identical.
      TextView chgPct = (TextView) rootView.findViewById(R.id.chgPct);
      if (chgPct == null) {
        break missingId;
      }

      missingId = "middleLine";
      View middleLine = rootView.findViewById(R.id.middle_line);
      if (middleLine == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = (TextView) rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "noNumber";
      ImageView noNumber = (ImageView) rootView.findViewById(R.id.no_number);
      if (noNumber == null) {
        break missingId;
      }

      missingId = "rzrqName";
      TextView rzrqName = (TextView) rootView.findViewById(R.id.rzrq_name);
      if (rzrqName == null) {
        break missingId;
      }

      missingId = "rzrqValue";
      TextView rzrqValue = (TextView) rootView.findViewById(R.id.rzrq_value);
      if (rzrqValue == null) {
        break missingId;
      }

      missingId = "rzrqValueTips";
      TextView rzrqValueTips = (TextView) rootView.findViewById(R.id.rzrq_value_tips);
      if (rzrqValueTips == null) {
        break missingId;
      }

      missingId = "strengthName";
      TextView strengthName = (TextView) rootView.findViewById(R.id.strength_name);
      if (strengthName == null) {
        break missingId;
      }

      missingId = "strengthValue";
      TextView strengthValue = (TextView) rootView.findViewById(R.id.strength_value);
      if (strengthValue == null) {
        break missingId;
      }

      missingId = "zlzcName";
      TextView zlzcName = (TextView) rootView.findViewById(R.id.zlzc_name);
      if (zlzcName == null) {
        break missingId;
      }

      missingId = "zlzcValue";
      TextView zlzcValue = (TextView) rootView.findViewById(R.id.zlzc_value);
      if (zlzcValue == null) {
        break missingId;
      }

      missingId = "zlzcValueTips";
      TextView zlzcValueTips = (TextView) rootView.findViewById(R.id.zlzc_value_tips);
      if (zlzcValueTips == null) {
        break missingId;
      }

      missingId = "zlzjName";
      TextView zlzjName = (TextView) rootView.findViewById(R.id.zlzj_name);
      if (zlzjName == null) {
        break missingId;
      }

      missingId = "zlzjValue";
      TextView zlzjValue = (TextView) rootView.findViewById(R.id.zlzj_value);
      if (zlzjValue == null) {
        break missingId;
      }

      missingId = "zlzjValueTips";
      TextView zlzjValueTips = (TextView) rootView.findViewById(R.id.zlzj_value_tips);
      if (zlzjValueTips == null) {
        break missingId;
      }

      return new QuoteVhMtcsmHomeBinding((ConstraintLayout) rootView, bkldName, bkldValue,
          bkldValueTips, chgPct, middleLine, name, noNumber, rzrqName, rzrqValue, rzrqValueTips,
          strengthName, strengthValue, zlzcName, zlzcValue, zlzcValueTips, zlzjName, zlzjValue,
          zlzjValueTips);
    }
    // The reported name is the camelCase field: a missing R.id.bkld_value_tips appears as "Missing
    // required view with ID: bkldValueTips".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
