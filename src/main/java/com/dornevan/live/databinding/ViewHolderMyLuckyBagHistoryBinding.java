/*
 * Binds the lucky bag history item: a ConstraintLayout root with seven TextViews for the bag, an
 * action button, the lottery result, participation time, stock name and state, and a title.
 * Callers use inflate to create the layout or bind to wrap an existing one. Both paths resolve
 * every child by ID in bind, expose them as final fields, and fail fast if any is absent.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderMyLuckyBagHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blessingBag;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView lotteryResult;

  @NonNull
  public final TextView participationTime;

  @NonNull
  public final TextView stockName;

  @NonNull
  public final TextView stockNameState;

  @NonNull
  public final TextView title;

  private ViewHolderMyLuckyBagHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blessingBag, @NonNull TextView button, @NonNull TextView lotteryResult,
      @NonNull TextView participationTime, @NonNull TextView stockName,
      @NonNull TextView stockNameState, @NonNull TextView title) {
    this.rootView = rootView;
    this.blessingBag = blessingBag;
    this.button = button;
    this.lotteryResult = lotteryResult;
    this.participationTime = participationTime;
    this.stockName = stockName;
    this.stockNameState = stockNameState;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderMyLuckyBagHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderMyLuckyBagHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; adding the view is left to the attachToParent
    // branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_my_lucky_bag_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderMyLuckyBagHistoryBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // The labeled block is a single exit for failures: each null lookup breaks to the throw below
    // with missingId naming that view, while full success returns from inside the block. For
    // example, a layout lacking the stock_name_state ID fails with "Missing required view with ID:
    // stockNameState".
    missingId: {
      missingId = "blessingBag";
      TextView blessingBag = (TextView) rootView.findViewById(R.id.blessing_bag);
      if (blessingBag == null) {
        break missingId;
      }

      missingId = "button";
      TextView button = (TextView) rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "lotteryResult";
      TextView lotteryResult = (TextView) rootView.findViewById(R.id.lottery_result);
      if (lotteryResult == null) {
        break missingId;
      }

      missingId = "participationTime";
      TextView participationTime = (TextView) rootView.findViewById(R.id.participation_time);
      if (participationTime == null) {
        break missingId;
      }

      missingId = "stockName";
      TextView stockName = (TextView) rootView.findViewById(R.id.stock_name);
      if (stockName == null) {
        break missingId;
      }

      missingId = "stockNameState";
      TextView stockNameState = (TextView) rootView.findViewById(R.id.stock_name_state);
      if (stockNameState == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewHolderMyLuckyBagHistoryBinding((ConstraintLayout) rootView, blessingBag,
          button, lotteryResult, participationTime, stockName, stockNameState, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
