/*
 * Holds typed references to the ten views of a rank-list layout that includes a SmartRefreshLayout
 * and a custom footer. The other views are a title frame, a tab row, two custom recycler views,
 * two horizontal scroll views, a top line and a category label. inflate puts the layout into the
 * caller's parent and hands that parent to bind, so every lookup searches beneath it and getRoot
 * returns it. A binding exists only after all ten lookups succeed.
 */
package com.norroro.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.widget.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenvora.base.widget.CustomClassicsFooter;
import com.zenvora.base.widget.CustomRecyclerView;

public final class ViewRankListLoadmoreNewBinding implements ViewBinding {
  /**
   * 原始视图
   */
  @NonNull
  private final View rootView;

  /**
   * 视图名称 fl_title
   */
  @NonNull
  public final FrameLayout flTitle;

  /**
   * 视图名称 foot_view
   */
  @NonNull
  public final CustomClassicsFooter footView;

  /**
   * 视图名称 ll_tab
   */
  @NonNull
  public final LinearLayout llTab;

  /**
   * 视图名称 rcv_view_category
   */
  @NonNull
  public final CustomRecyclerView rcvViewCategory;

  /**
   * 视图名称 rcv_view_ranklist
   */
  @NonNull
  public final CustomRecyclerView rcvViewRanklist;

  /**
   * 视图名称 refresh_view
   */
  @NonNull
  public final SmartRefreshLayout refreshView;

  /**
   * 视图名称 scroll_view
   */
  @NonNull
  public final HorizontalScrollView scrollView;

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
   * Reached only from bind, with views already checked for null, so no public field can be null.
   */
  private ViewRankListLoadmoreNewBinding(@NonNull View rootView, @NonNull FrameLayout flTitle,
      @NonNull CustomClassicsFooter footView, @NonNull LinearLayout llTab,
      @NonNull CustomRecyclerView rcvViewCategory, @NonNull CustomRecyclerView rcvViewRanklist,
      @NonNull SmartRefreshLayout refreshView, @NonNull HorizontalScrollView scrollView,
      @NonNull HorizontalScrollView scrollViewTab, @NonNull View topLine,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.footView = footView;
    this.llTab = llTab;
    this.rcvViewCategory = rcvViewCategory;
    this.rcvViewRanklist = rcvViewRanklist;
    this.refreshView = refreshView;
    this.scrollView = scrollView;
    this.scrollViewTab = scrollViewTab;
    this.topLine = topLine;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's parent, not a view created for this binding.
    return rootView;
  }

  @NonNull
  public static ViewRankListLoadmoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A Java caller can still pass null despite the annotation, and this check names the parameter
    // instead of letting the inflater fail.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent, and calling inflate again on the same parent adds a
    // second copy.
    inflater.inflate(R.layout.view_rank_list_loadmore_new, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRankListLoadmoreNewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // missingId is set before each lookup, so a break carries the name of the first view not
    // found. The order follows the field declarations.
    missingId: {
      missingId = "flTitle";
      FrameLayout flTitle = rootView.findViewById(R.id.fl_title);
      if (flTitle == null) {
        break missingId;
      }

      missingId = "footView";
      CustomClassicsFooter footView = rootView.findViewById(R.id.foot_view);
      if (footView == null) {
        break missingId;
      }

      missingId = "llTab";
      LinearLayout llTab = rootView.findViewById(R.id.ll_tab);
      if (llTab == null) {
        break missingId;
      }

      missingId = "rcvViewCategory";
      // The lookup is typed by assignment, so a view with this ID of another class causes a
      // ClassCastException, not the missing-view exception.
      CustomRecyclerView rcvViewCategory = rootView.findViewById(R.id.rcv_view_category);
      if (rcvViewCategory == null) {
        break missingId;
      }

      missingId = "rcvViewRanklist";
      CustomRecyclerView rcvViewRanklist = rootView.findViewById(R.id.rcv_view_ranklist);
      if (rcvViewRanklist == null) {
        break missingId;
      }

      missingId = "refreshView";
      SmartRefreshLayout refreshView = rootView.findViewById(R.id.refresh_view);
      if (refreshView == null) {
        break missingId;
      }

      missingId = "scrollView";
      HorizontalScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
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

      return new ViewRankListLoadmoreNewBinding(rootView, flTitle, footView, llTab,
          rcvViewCategory, rcvViewRanklist, refreshView, scrollView, scrollViewTab, topLine,
          tvCategory);
    }
    // Reached only through a break, with missingId holding the field name of the first absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
