/*
 * Wraps the classroom_vh_course_list_group_content layout, a ConstraintLayout root that holds
 * three text views and a plain bottomLine view. inflate always inflates without attaching,
 * optionally adds the root to the parent, and passes it to bind. bind finds the four children in
 * declaration order and throws a NullPointerException naming the first absent one, or builds the
 * binding.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

/** Builds the ViewBinding for classroom_vh_course_list_group_content.xml. */
public final class ClassroomVhCourseListGroupContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so any view class may carry this id, and callers get only View methods.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView content;

  /**
   * index, content and learning are TextViews; a view of another class under these ids fails the
   * cast in bind with ClassCastException.
   */
  @NonNull
  public final TextView index;

  @NonNull
  public final TextView learning;

  /**
   * Private, so instances only come from bind after all four lookups succeeded.
   */
  private ClassroomVhCourseListGroupContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull TextView content, @NonNull TextView index,
      @NonNull TextView learning) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.content = content;
    this.index = index;
    this.learning = learning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhCourseListGroupContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhCourseListGroupContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root; a given parent only supplies its layout params.
    View root = inflater.inflate(R.layout.classroom_vh_course_list_group_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhCourseListGroupContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // bottomLine is checked first, so it is reported when several ids are missing.
      View bottomLine = rootView.findViewById(R.id.bottom_line);
      if (bottomLine == null) {
        missingId = "bottomLine";
        break missingId;
      }

      TextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        missingId = "content";
        break missingId;
      }

      TextView index = rootView.findViewById(R.id.index);
      if (index == null) {
        missingId = "index";
        break missingId;
      }

      TextView learning = rootView.findViewById(R.id.learning);
      if (learning == null) {
        missingId = "learning";
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ClassroomVhCourseListGroupContentBinding((ConstraintLayout) rootView, bottomLine,
          content, index, learning);
    }
    // Only reached through a break, so the message always names a field, such as learning for a
    // missing R.id.learning.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
