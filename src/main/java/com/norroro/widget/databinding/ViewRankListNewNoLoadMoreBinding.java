/*
 * Binds the eight views of a rank-list layout without refresh or footer views. These are a tab
 * row, category and rank RecyclerViews, a RecyclerViewContainerLinearLayout, a
 * RankHorizontalScrollView for the list, a tab scroll view, a top line and a category label.
 * inflate places the layout into the caller's parent and passes that parent to bind, which becomes
 * the root. bind fails on the first missing ID, so every field of a returned binding is set.
 */
package com.norroro.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.widget.R;
import com.norroro.widget.RankHorizontalScrollView;
import com.norroro.widget.RecyclerViewContainerLinearLayout;

public final class ViewRankListNewNoLoadMoreBinding implements ViewBinding {
  /**
   * 原始视图
   */
  @NonNull
  private final View rootView;

  /**
   * 视图名称 ll_tab
   */
  @NonNull
  public final LinearLayout llTab;

  /**
   * 视图名称 rcv_view_category
   */
  @NonNull
  public final RecyclerView rcvViewCategory;

  /**
   * 视图名称 rcv_view_ranklist
   */
  @NonNull
  public final RecyclerView rcvViewRanklist;

  /**
   * 视图名称 recycler_view_container
   */
  @NonNull
  public final RecyclerViewContainerLinearLayout recyclerViewContainer;

  /**
   * 视图名称 scroll_view_list
   */
  @NonNull
  public final RankHorizontalScrollView scrollViewList;

  /**
   * 视图名称 scroll_view_tab
   */
  @NonNull
  public final HorizontalScrollView scrollViewTab;

  /**
   * 视图名称 top_line
   */
  @NonNull
  public final View topLine;

  /**
   * 视图名称 tv_category
   */
  @NonNull
  public final TextView tvCategory;

  /**
   * Called only from bind once all eight lookups have returned non-null views.
   */
  private ViewRankListNewNoLoadMoreBinding(@NonNull View rootView, @NonNull LinearLayout llTab,
      @NonNull RecyclerView rcvViewCategory, @NonNull RecyclerView rcvViewRanklist,
      @NonNull RecyclerViewContainerLinearLayout recyclerViewContainer,
      @NonNull RankHorizontalScrollView scrollViewList, @NonNull HorizontalScrollView scrollViewTab,
      @NonNull View topLine, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.llTab = llTab;
    this.rcvViewCategory = rcvViewCategory;
    this.rcvViewRanklist = rcvViewRanklist;
    this.recyclerViewContainer = recyclerViewContainer;
    this.scrollViewList = scrollViewList;
    this.scrollViewTab = scrollViewTab;
    this.topLine = topLine;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRankListNewNoLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null at runtime, since callers outside annotation checking can still pass it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflation attaches the content to parent, so repeating the call on the same parent adds the
    // views again.
    inflater.inflate(R.layout.view_rank_list_new_no_load_more, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRankListNewNoLoadMoreBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Before each lookup the field name is written to missingId, and a null result jumps to the
    // throw with that name. The first missing view in this order is the one reported.
    missingId: {
      missingId = "llTab";
      LinearLayout llTab = rootView.findViewById(R.id.ll_tab);
      if (llTab == null) {
        break missingId;
      }

      missingId = "rcvViewCategory";
      RecyclerView rcvViewCategory = rootView.findViewById(R.id.rcv_view_category);
      if (rcvViewCategory == null) {
        break missingId;
      }

      missingId = "rcvViewRanklist";
      RecyclerView rcvViewRanklist = rootView.findViewById(R.id.rcv_view_ranklist);
      if (rcvViewRanklist == null) {
        break missingId;
      }

      missingId = "recyclerViewContainer";
      RecyclerViewContainerLinearLayout recyclerViewContainer = rootView.findViewById(
          R.id.recycler_view_container);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      missingId = "scrollViewList";
      // The assignment casts to RankHorizontalScrollView, so a plain HorizontalScrollView with
      // this ID throws ClassCastException, not the missing-view exception.
      RankHorizontalScrollView scrollViewList = rootView.findViewById(R.id.scroll_view_list);
      if (scrollViewList == null) {
        break missingId;
      }

      missingId = "scrollViewTab";
      HorizontalScrollView scrollViewTab = rootView.findViewById(R.id.scroll_view_tab);
      if (scrollViewTab == null) {
        break missingId;
      }

      missingId = "topLine";
      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      missingId = "tvCategory";
      TextView tvCategory = rootView.findViewById(R.id.tv_category);
      if (tvCategory == null) {
        break missingId;
      }

      return new ViewRankListNewNoLoadMoreBinding(rootView, llTab, rcvViewCategory, rcvViewRanklist,
          recyclerViewContainer, scrollViewList, scrollViewTab, topLine, tvCategory);
    }
    // Reached only when a lookup failed, with missingId naming the view that was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
