/*
 * Wraps the course list layout, a ConstraintLayout root that holds an empty-state text view and a
 * RecyclerView. inflate always inflates without attaching, optionally adds the root to the parent,
 * and then hands it to bind. bind looks up both children and throws a NullPointerException naming
 * the first absent one, or builds the binding.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

/** Builds the ViewBinding for classroom_activity_course_list.xml. */
public final class ClassroomActivityCourseListBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private ClassroomActivityCourseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomActivityCourseListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomActivityCourseListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root that bind expects,
    // even when a parent is given.
    View root = inflater.inflate(R.layout.classroom_activity_course_list, parent, false);
    // When true, parent must be non-null, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomActivityCourseListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // emptyView is checked before recyclerView, so when both ids are missing, only emptyView is
      // reported.
      TextView emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        missingId = "emptyView";
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ClassroomActivityCourseListBinding((ConstraintLayout) rootView, emptyView,
          recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
