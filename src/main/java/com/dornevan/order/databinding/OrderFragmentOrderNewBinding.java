/*
 * Binds the order_fragment_order_new layout: a SmartRefreshLayout root around a RecyclerView and a
 * SmartRefreshLayout found by refresh_view. It matches the order record binding field for field
 * but inflates a different layout resource. inflate builds the tree unattached, adds it to the
 * parent when asked, and bind resolves the two children.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class OrderFragmentOrderNewBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  private OrderFragmentOrderNewBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the root comes back. A true attachToParent requires a
    // non-null parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.order_fragment_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFragmentOrderNewBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    missingId: {
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }
      // findViewById tests the view it is called on first. If the root itself has refresh_view,
      // refreshView is the same object that getRoot returns.
      SmartRefreshLayout refreshView = rootView.findViewById(R.id.refresh_view);
      if (refreshView == null) {
        missingId = "refreshView";
        break missingId;
      }
      // The cast requires the bound view to be a SmartRefreshLayout, otherwise ClassCastException.
      return new OrderFragmentOrderNewBinding((SmartRefreshLayout) rootView, recyclerView,
          refreshView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
