/*
 * Binds a tab view made of a title text and up and down images, rooted at a ConstraintLayout.
 * Unlike the row bindings, inflate creates a separate root view, attaches it to the parent only on
 * request, and then binds that new root. bind stops at the first absent ID and casts the root to
 * ConstraintLayout.
 */
package com.norroro.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.widget.R;

public final class ViewRankViewTabBinding implements ViewBinding {
  /**
   * 原始视图
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 视图名称 iv_tab_title_down
   */
  @NonNull
  public final ImageView ivTabTitleDown;

  /**
   * 视图名称 iv_tab_title_up
   */
  @NonNull
  public final ImageView ivTabTitleUp;

  /**
   * 视图名称 tv_tab_title
   */
  @NonNull
  public final TextView tvTabTitle;

  /**
   * Takes the root as a ConstraintLayout, so getRoot can return that type without a cast.
   */
  private ViewRankViewTabBinding(@NonNull ConstraintLayout rootView,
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
    // Narrows the ViewBinding return type to ConstraintLayout, so callers can use it directly.
    return rootView;
  }

  @NonNull
  public static ViewRankViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRankViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for the root's layout params while
    // leaving the root unattached.
    View root = inflater.inflate(R.layout.view_rank_view_tab, parent, false);
    // Attaching here instead of in the inflate call keeps root as the inflated view itself, which
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRankViewTabBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      missingId = "ivTabTitleDown";
      ImageView ivTabTitleDown = rootView.findViewById(R.id.iv_tab_title_down);
      if (ivTabTitleDown == null) {
        break missingId;
      }

      missingId = "ivTabTitleUp";
      ImageView ivTabTitleUp = rootView.findViewById(R.id.iv_tab_title_up);
      if (ivTabTitleUp == null) {
        break missingId;
      }

      missingId = "tvTabTitle";
      TextView tvTabTitle = rootView.findViewById(R.id.tv_tab_title);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and any other root view throws
      // ClassCastException.
      return new ViewRankViewTabBinding((ConstraintLayout) rootView, ivTabTitleDown, ivTabTitleUp,
          tvTabTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
