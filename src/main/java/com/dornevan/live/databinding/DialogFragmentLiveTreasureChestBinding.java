/*
 * Binds the dialog_fragment_live_treasure_chest layout: an EditText with a clear icon and a title,
 * two RecyclerViews, a close icon and two more text views. bind looks up the eight ids in
 * declaration order. It returns a binding holding all of them plus the ConstraintLayout root, or
 * throws a NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogFragmentLiveTreasureChestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText diagnosticStockInput;

  /**
   * Clicking it does nothing unless the caller sets a listener; this class makes no link between
   * it and diagnosticStockInput.
   */
  @NonNull
  public final ImageView diagnosticStockInputClear;

  @NonNull
  public final TextView diagnosticStockTitle;

  /**
   * One of the two RecyclerViews in this layout; each needs its own adapter and layout manager
   * from the caller.
   */
  @NonNull
  public final RecyclerView explainedRecyclerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvTreasureChest;

  @NonNull
  public final TextView tvMyLuckyBag;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentLiveTreasureChestBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText diagnosticStockInput, @NonNull ImageView diagnosticStockInputClear,
      @NonNull TextView diagnosticStockTitle, @NonNull RecyclerView explainedRecyclerView,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvTreasureChest,
      @NonNull TextView tvMyLuckyBag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.diagnosticStockInput = diagnosticStockInput;
    this.diagnosticStockInputClear = diagnosticStockInputClear;
    this.diagnosticStockTitle = diagnosticStockTitle;
    this.explainedRecyclerView = explainedRecyclerView;
    this.ivClose = ivClose;
    this.rvTreasureChest = rvTreasureChest;
    this.tvMyLuckyBag = tvMyLuckyBag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML have no container to
   * resolve against, and the caller attaches getRoot itself.
   */
  @NonNull
  public static DialogFragmentLiveTreasureChestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLiveTreasureChestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root equal to the inflated layout; with true, inflate would return
    // parent instead, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.dialog_fragment_live_treasure_chest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLiveTreasureChestBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // On any null lookup the break skips the constructor call, and missingId, already set for that
    // lookup, names the view in the exception.
    missingId: {
      missingId = "diagnosticStockInput";
      EditText diagnosticStockInput = rootView.findViewById(R.id.diagnostic_stock_input);
      if (diagnosticStockInput == null) {
        break missingId;
      }

      missingId = "diagnosticStockInputClear";
      ImageView diagnosticStockInputClear = rootView.findViewById(R.id.diagnostic_stock_input_clear);
      if (diagnosticStockInputClear == null) {
        break missingId;
      }

      missingId = "diagnosticStockTitle";
      TextView diagnosticStockTitle = rootView.findViewById(R.id.diagnostic_stock_title);
      if (diagnosticStockTitle == null) {
        break missingId;
      }

      missingId = "explainedRecyclerView";
      RecyclerView explainedRecyclerView = rootView.findViewById(R.id.explained_recycler_view);
      if (explainedRecyclerView == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "rvTreasureChest";
      RecyclerView rvTreasureChest = rootView.findViewById(R.id.rv_treasure_chest);
      if (rvTreasureChest == null) {
        break missingId;
      }

      missingId = "tvMyLuckyBag";
      TextView tvMyLuckyBag = rootView.findViewById(R.id.tv_my_lucky_bag);
      if (tvMyLuckyBag == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check; if the root type differs it fails with
      // ClassCastException rather than the missing-view message.
      return new DialogFragmentLiveTreasureChestBinding((ConstraintLayout) rootView,
          diagnosticStockInput, diagnosticStockInputClear, diagnosticStockTitle,
          explainedRecyclerView, ivClose, rvTreasureChest, tvMyLuckyBag, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
