/*
 * Binds R.layout.quote_view_rank_view_tab to a ConstraintLayout root holding two ImageViews and a
 * TextView, all required. bind resolves them by id before it constructs the binding, and both
 * inflate overloads route through it.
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

public final class QuoteViewRankViewTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTabTitleDown;

  @NonNull
  public final ImageView ivTabTitleUp;

  @NonNull
  public final TextView tvTabTitle;

  private QuoteViewRankViewTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTabTitleDown, @NonNull ImageView ivTabTitleUp,
      @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.ivTabTitleDown = ivTabTitleDown;
    this.ivTabTitleUp = ivTabTitleUp;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteViewRankViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteViewRankViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is created detached and optionally
    // added afterwards, so the method returns a binding over the inflated layout in both cases.
    View root = inflater.inflate(R.layout.quote_view_rank_view_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteViewRankViewTabBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // The chain stops at the first null lookup. A layout missing only tv_tab_title passes both
    // image checks and throws "Missing required view with ID: tvTabTitle", which names the field
    // rather than R.id.tv_tab_title.
    missingId: {
      missingId = "ivTabTitleDown";
      ImageView ivTabTitleDown = (ImageView) rootView.findViewById(R.id.iv_tab_title_down);
      if (ivTabTitleDown == null) {
        break missingId;
      }

      missingId = "ivTabTitleUp";
      ImageView ivTabTitleUp = (ImageView) rootView.findViewById(R.id.iv_tab_title_up);
      if (ivTabTitleUp == null) {
        break missingId;
      }

      missingId = "tvTabTitle";
      TextView tvTabTitle = (TextView) rootView.findViewById(R.id.tv_tab_title);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout, the type getRoot
      // declares.
      return new QuoteViewRankViewTabBinding((ConstraintLayout) rootView, ivTabTitleDown,
          ivTabTitleUp, tvTabTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
