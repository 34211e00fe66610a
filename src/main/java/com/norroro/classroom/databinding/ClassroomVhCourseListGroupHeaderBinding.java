/*
 * Binds the views of the course-list group header layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind looks up five child views by ID in a fixed order and builds the immutable binding
 * only when all of them are found. The first view missing from the layout ends the lookup with a
 * NullPointerException naming that field.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;
import com.norroro.widget.LabelsView;

public final class ClassroomVhCourseListGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classCount;

  @NonNull
  public final LabelsView label;

  @NonNull
  public final View lineOne;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ClassroomVhCourseListGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classCount, @NonNull LabelsView label, @NonNull View lineOne,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.classCount = classCount;
    this.label = label;
    this.lineOne = lineOne;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhCourseListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhCourseListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing the parent lets the inflater build
    // layout params from that parent. Attaching is left to the explicit addView below, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.classroom_vh_course_list_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhCourseListGroupHeaderBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its binding field.
    String missingId;
    // Each step stores the field name before its lookup, so a break reports the first missing view
    // in order. For example, if class_count is found but label is not, the message ends in label
    // and the later IDs are never searched.
    missingId: {
      missingId = "classCount";
      TextView classCount = rootView.findViewById(R.id.class_count);
      if (classCount == null) {
        break missingId;
      }

      missingId = "label";
      LabelsView label = rootView.findViewById(R.id.label);
      if (label == null) {
        break missingId;
      }

      missingId = "lineOne";
      View lineOne = rootView.findViewById(R.id.line_one);
      if (lineOne == null) {
        break missingId;
      }

      missingId = "subTitle";
      TextView subTitle = rootView.findViewById(R.id.sub_title);
      if (subTitle == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ClassroomVhCourseListGroupHeaderBinding((ConstraintLayout) rootView, classCount,
          label, lineOne, subTitle, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
