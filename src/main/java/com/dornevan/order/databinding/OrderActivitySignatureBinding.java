/*
 * Binds the order_activity_signature layout: a ConstraintLayout root with a NestedScrollView,
 * protocol text, a FrameLayout tip area, a submit SemicircleButton, a title RecyclerView and a
 * title text. bind finds the views once, in field order, and keeps them in final fields for the
 * life of the binding. Callers then read the fields directly instead of searching the tree again.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;
import com.dornevan.widget.SemicircleButton;

public final class OrderActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView protocolContent;

  @NonNull
  public final FrameLayout scrollBottomTips;

  @NonNull
  public final SemicircleButton submit;

  @NonNull
  public final RecyclerView titleRecyclerView;

  @NonNull
  public final TextView titleTips;

  private OrderActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView protocolContent,
      @NonNull FrameLayout scrollBottomTips, @NonNull SemicircleButton submit,
      @NonNull RecyclerView titleRecyclerView, @NonNull TextView titleTips) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.protocolContent = protocolContent;
    this.scrollBottomTips = scrollBottomTips;
    this.submit = submit;
    this.titleRecyclerView = titleRecyclerView;
    this.titleTips = titleTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the ConstraintLayout root.
    // It is added to parent only when attachToParent is true, and then parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.order_activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderActivitySignatureBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    // Lookups run in a fixed order and stop at the first null, so the exception names only one id
    // even when several are absent. For example, a layout lacking both submit and title_tips
    // reports submit, because submit is checked fourth and title_tips sixth.
    missingId: {
      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
      if (nestedScrollView == null) {
        missingId = "nestedScrollView";
        break missingId;
      }
      TextView protocolContent = rootView.findViewById(R.id.protocol_content);
      if (protocolContent == null) {
        missingId = "protocolContent";
        break missingId;
      }
      FrameLayout scrollBottomTips = rootView.findViewById(R.id.scroll_bottom_tips);
      if (scrollBottomTips == null) {
        missingId = "scrollBottomTips";
        break missingId;
      }
      SemicircleButton submit = rootView.findViewById(R.id.submit);
      if (submit == null) {
        missingId = "submit";
        break missingId;
      }
      RecyclerView titleRecyclerView = rootView.findViewById(R.id.title_recycler_view);
      if (titleRecyclerView == null) {
        missingId = "titleRecyclerView";
        break missingId;
      }
      TextView titleTips = rootView.findViewById(R.id.title_tips);
      if (titleTips == null) {
        missingId = "titleTips";
        break missingId;
      }
      // Reached only when all six lookups returned views. The root is cast to ConstraintLayout, so
      // binding a view of another type fails here with ClassCastException.
      return new OrderActivitySignatureBinding((ConstraintLayout) rootView, nestedScrollView,
          protocolContent, scrollBottomTips, submit, titleRecyclerView, titleTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
