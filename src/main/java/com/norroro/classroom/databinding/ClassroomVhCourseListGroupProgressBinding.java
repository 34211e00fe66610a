/*
 * Gives typed access to the views of the course-list group progress layout. Inflating creates the
 * layout and passes its root to bind, which looks up four child views by ID in order. It returns
 * an immutable binding only when all four are present, and otherwise throws NullPointerException
 * naming the first missing field.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

public final class ClassroomVhCourseListGroupProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completedLearning;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView title;

  private ClassroomVhCourseListGroupProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completedLearning, @NonNull ProgressBar progressBar,
      @NonNull TextView progressNumber, @NonNull TextView title) {
    this.rootView = rootView;
    this.completedLearning = completedLearning;
    this.progressBar = progressBar;
    this.progressNumber = progressNumber;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhCourseListGroupProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhCourseListGroupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attaching happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.classroom_vh_course_list_group_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhCourseListGroupProgressBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its binding field.
    String missingId;
    // missingId always holds the name of the view being looked up, so breaking out reports that
    // view. If progress_bar is absent, the message ends in progressBar and progress_number and
    // title are never searched.
    missingId: {
      missingId = "completedLearning";
      TextView completedLearning = rootView.findViewById(R.id.completed_learning);
      if (completedLearning == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "progressNumber";
      TextView progressNumber = rootView.findViewById(R.id.progress_number);
      if (progressNumber == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Reaching this point means all four lookups succeeded, and the layout root must be a
      // ConstraintLayout for the cast to pass.
      return new ClassroomVhCourseListGroupProgressBinding((ConstraintLayout) rootView,
          completedLearning, progressBar, progressNumber, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
