/*
 * Wraps the previous-period fragment layout, a SmartRefreshLayout root that holds a ClassicsFooter
 * and a RecyclerView. inflate inflates without attaching, optionally adds the root to the parent,
 * then calls bind. bind finds both children and throws a NullPointerException naming the first
 * absent one, or builds the binding.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Builds the ViewBinding for classroom_fragment_previous_period.xml. */
public final class ClassroomFragmentPreviousPeriodBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * ClassicsFooter from the SmartRefresh library, looked up as a descendant of the root like any
   * other child.
   */
  @NonNull
  public final ClassicsFooter footView;

  @NonNull
  public final RecyclerView recyclerView;

  private ClassroomFragmentPreviousPeriodBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ClassicsFooter footView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.footView = footView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomFragmentPreviousPeriodBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomFragmentPreviousPeriodBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the SmartRefreshLayout itself; attaching, when asked,
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.classroom_fragment_previous_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomFragmentPreviousPeriodBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // footView is checked first, so it is reported when both ids are missing.
      ClassicsFooter footView = rootView.findViewById(R.id.foot_view);
      if (footView == null) {
        missingId = "footView";
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      // Throws ClassCastException unless the layout's top-level element is a SmartRefreshLayout.
      return new ClassroomFragmentPreviousPeriodBinding((SmartRefreshLayout) rootView, footView,
          recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
