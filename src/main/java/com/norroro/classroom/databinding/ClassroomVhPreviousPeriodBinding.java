/*
 * Binds the views of the previous-period layout to typed fields. Inflating creates the layout and
 * passes its root to bind, which finds five views by ID in a fixed order, including a constraint
 * Guideline. It builds an immutable binding once every lookup succeeds. The first missing view
 * stops the search and is reported by its field name in a NullPointerException.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

public final class ClassroomVhPreviousPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classesInfo;

  @NonNull
  public final ImageView convert;

  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final TextView playTime;

  private ClassroomVhPreviousPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView className, @NonNull TextView classesInfo, @NonNull ImageView convert,
      @NonNull Guideline guideLine1, @NonNull TextView playTime) {
    this.rootView = rootView;
    this.className = className;
    this.classesInfo = classesInfo;
    this.convert = convert;
    this.guideLine1 = guideLine1;
    this.playTime = playTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhPreviousPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhPreviousPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params. The addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.classroom_vh_previous_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhPreviousPeriodBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its binding field.
    String missingId;
    // Setting missingId before each lookup makes a break name the view that failed. If class_name
    // and classes_info resolve but convert does not, the message ends in convert, and guide_line_1
    // and play_time are skipped.
    missingId: {
      missingId = "className";
      TextView className = rootView.findViewById(R.id.class_name);
      if (className == null) {
        break missingId;
      }

      missingId = "classesInfo";
      TextView classesInfo = rootView.findViewById(R.id.classes_info);
      if (classesInfo == null) {
        break missingId;
      }

      missingId = "convert";
      ImageView convert = rootView.findViewById(R.id.convert);
      if (convert == null) {
        break missingId;
      }

      missingId = "guideLine1";
      Guideline guideLine1 = rootView.findViewById(R.id.guide_line_1);
      if (guideLine1 == null) {
        break missingId;
      }

      missingId = "playTime";
      TextView playTime = rootView.findViewById(R.id.play_time);
      if (playTime == null) {
        break missingId;
      }

      // All five views were found at this point, and the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ClassroomVhPreviousPeriodBinding((ConstraintLayout) rootView, className,
          classesInfo, convert, guideLine1, playTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
