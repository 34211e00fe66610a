/*
 * Binds the dialog_fragment_submit_diagnostic_stock layout, which holds three EditText inputs, a
 * clear icon, two RecyclerViews, two ConstraintLayout Groups, a close icon and a set of TextViews.
 * inflate builds the view tree, and bind resolves eighteen required views by id. It returns a
 * holder with final fields or throws at the first view not found. Callers read and change the
 * inputs through the public fields, and the holder keeps no state beyond these references.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogFragmentSubmitDiagnosticStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averagePositionPrice;

  /**
   * Typed as EditText, so bind throws ClassCastException if the view under
   * average_position_price_input is any other class.
   */
  @NonNull
  public final EditText averagePositionPriceInput;

  @NonNull
  public final TextView averagePositionPriceSub;

  @NonNull
  public final EditText diagnosticStockInput;

  @NonNull
  public final ImageView diagnosticStockInputClear;

  @NonNull
  public final TextView hasExplained;

  /**
   * A ConstraintLayout Group: its visibility applies to each view it references, so those views
   * are shown or hidden together.
   */
  @NonNull
  public final Group hasExplainedGroup;

  @NonNull
  public final RecyclerView hasExplainedRecyclerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView positionHolding;

  @NonNull
  public final EditText positionHoldingInput;

  /**
   * Despite its name this is a TextView, bound to id position_holding_input_, and it is a
   * different view from positionHoldingInput.
   */
  @NonNull
  public final TextView positionHoldingInput1;

  @NonNull
  public final TextView positionHoldingSub;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView submitDiagnosisUnit;

  /**
   * A second Group, toggled apart from hasExplainedGroup.
   */
  @NonNull
  public final Group submitDiagnosisUnitGroup;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, with eighteen non-null views in field order; several share the TextView
   * or EditText type, so a swapped argument would compile and bind the wrong view.
   */
  private DialogFragmentSubmitDiagnosticStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averagePositionPrice, @NonNull EditText averagePositionPriceInput,
      @NonNull TextView averagePositionPriceSub, @NonNull EditText diagnosticStockInput,
      @NonNull ImageView diagnosticStockInputClear, @NonNull TextView hasExplained,
      @NonNull Group hasExplainedGroup, @NonNull RecyclerView hasExplainedRecyclerView,
      @NonNull ImageView ivClose, @NonNull TextView positionHolding,
      @NonNull EditText positionHoldingInput, @NonNull TextView positionHoldingInput1,
      @NonNull TextView positionHoldingSub, @NonNull RecyclerView recyclerView,
      @NonNull TextView subTitle, @NonNull TextView submitDiagnosisUnit,
      @NonNull Group submitDiagnosisUnitGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.averagePositionPrice = averagePositionPrice;
    this.averagePositionPriceInput = averagePositionPriceInput;
    this.averagePositionPriceSub = averagePositionPriceSub;
    this.diagnosticStockInput = diagnosticStockInput;
    this.diagnosticStockInputClear = diagnosticStockInputClear;
    this.hasExplained = hasExplained;
    this.hasExplainedGroup = hasExplainedGroup;
    this.hasExplainedRecyclerView = hasExplainedRecyclerView;
    this.ivClose = ivClose;
    this.positionHolding = positionHolding;
    this.positionHoldingInput = positionHoldingInput;
    this.positionHoldingInput1 = positionHoldingInput1;
    this.positionHoldingSub = positionHoldingSub;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
    this.submitDiagnosisUnit = submitDiagnosisUnit;
    this.submitDiagnosisUnitGroup = submitDiagnosisUnitGroup;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout root passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes stay unresolved until the caller
   * adds it to a container.
   */
  @NonNull
  public static DialogFragmentSubmitDiagnosticStockBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true the root is added with addView, so
   * parent must be non-null in that case. Either way bind receives the inflated root, not the
   * parent.
   */
  @NonNull
  public static DialogFragmentSubmitDiagnosticStockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_submit_diagnostic_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each of the eighteen views in field order; a null result breaks out of the labelled
   * block to the throw. findViewById searches only rootView and its descendants, so ids also used
   * in other layouts, such as iv_close, resolve within this tree.
   */
  @NonNull
  public static DialogFragmentSubmitDiagnosticStockBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is not found.
    String missingId;
    missingId: {
      id = R.id.average_position_price;
      missingId = "averagePositionPrice";
      TextView averagePositionPrice = rootView.findViewById(id);
      if (averagePositionPrice == null) {
        break missingId;
      }

      id = R.id.average_position_price_input;
      missingId = "averagePositionPriceInput";
      EditText averagePositionPriceInput = rootView.findViewById(id);
      if (averagePositionPriceInput == null) {
        break missingId;
      }

      id = R.id.average_position_price_sub;
      missingId = "averagePositionPriceSub";
      TextView averagePositionPriceSub = rootView.findViewById(id);
      if (averagePositionPriceSub == null) {
        break missingId;
      }

      id = R.id.diagnostic_stock_input;
      missingId = "diagnosticStockInput";
      EditText diagnosticStockInput = rootView.findViewById(id);
      if (diagnosticStockInput == null) {
        break missingId;
      }

      id = R.id.diagnostic_stock_input_clear;
      missingId = "diagnosticStockInputClear";
      ImageView diagnosticStockInputClear = rootView.findViewById(id);
      if (diagnosticStockInputClear == null) {
        break missingId;
      }

      id = R.id.has_explained;
      missingId = "hasExplained";
      TextView hasExplained = rootView.findViewById(id);
      if (hasExplained == null) {
        break missingId;
      }

      id = R.id.has_explained_group;
      missingId = "hasExplainedGroup";
      Group hasExplainedGroup = rootView.findViewById(id);
      if (hasExplainedGroup == null) {
        break missingId;
      }

      id = R.id.has_explained_recycler_view;
      missingId = "hasExplainedRecyclerView";
      RecyclerView hasExplainedRecyclerView = rootView.findViewById(id);
      if (hasExplainedRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.position_holding;
      missingId = "positionHolding";
      TextView positionHolding = rootView.findViewById(id);
      if (positionHolding == null) {
        break missingId;
      }

      id = R.id.position_holding_input;
      missingId = "positionHoldingInput";
      EditText positionHoldingInput = rootView.findViewById(id);
      if (positionHoldingInput == null) {
        break missingId;
      }

      // The id ends in an underscore while the field ends in 1, so a failure here reports
      // positionHoldingInput1, which does not match the id text.
      id = R.id.position_holding_input_;
      missingId = "positionHoldingInput1";
      TextView positionHoldingInput1 = rootView.findViewById(id);
      if (positionHoldingInput1 == null) {
        break missingId;
      }

      id = R.id.position_holding_sub;
      missingId = "positionHoldingSub";
      TextView positionHoldingSub = rootView.findViewById(id);
      if (positionHoldingSub == null) {
        break missingId;
      }

      // Two lists are bound separately: this one under recycler_view, the other under
      // has_explained_recycler_view.
      id = R.id.recycler_view;
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      missingId = "subTitle";
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.submit_diagnosis_unit;
      missingId = "submitDiagnosisUnit";
      TextView submitDiagnosisUnit = rootView.findViewById(id);
      if (submitDiagnosisUnit == null) {
        break missingId;
      }

      id = R.id.submit_diagnosis_unit_group;
      missingId = "submitDiagnosisUnitGroup";
      Group submitDiagnosisUnitGroup = rootView.findViewById(id);
      if (submitDiagnosisUnitGroup == null) {
        break missingId;
      }

      id = R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast requires a ConstraintLayout
      // root.
      return new DialogFragmentSubmitDiagnosticStockBinding((ConstraintLayout) rootView,
          averagePositionPrice, averagePositionPriceInput, averagePositionPriceSub,
          diagnosticStockInput, diagnosticStockInputClear, hasExplained, hasExplainedGroup,
          hasExplainedRecyclerView, ivClose, positionHolding, positionHoldingInput,
          positionHoldingInput1, positionHoldingSub, recyclerView, subTitle, submitDiagnosisUnit,
          submitDiagnosisUnitGroup, title);
    }
    // Example: if every view up to position_holding_input is present but position_holding_input_
    // is not, the message ends in positionHoldingInput1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
