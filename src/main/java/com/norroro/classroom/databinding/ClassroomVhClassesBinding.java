/*
 * Wraps a layout of eleven views under a ConstraintLayout root and exposes them as public final
 * fields. inflate always inflates without attaching and then calls bind; with a parent and false,
 * the root gets layout params suited to that container without being added to it. bind looks up
 * each view in declaration order and throws a NullPointerException naming the first one missing.
 * When all are found, it builds the binding through the private constructor.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

/** Builds the ViewBinding for classroom_vh_classes.xml. */
public final class ClassroomVhClassesBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classState;

  @NonNull
  public final TextView classesType;

  /**
   * These three lines and topLine are plain View fields, so any view class may carry these ids and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View classesTypeColor;

  @NonNull
  public final View classesTypeLine;

  /**
   * convert, livingState and vipGrade are ImageViews; a view of another class under these ids
   * fails the cast in bind.
   */
  @NonNull
  public final ImageView convert;

  @NonNull
  public final ImageView livingState;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final TextView subClassesName;

  @NonNull
  public final View topLine;

  @NonNull
  public final ImageView vipGrade;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ClassroomVhClassesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView className, @NonNull TextView classState, @NonNull TextView classesType,
      @NonNull View classesTypeColor, @NonNull View classesTypeLine, @NonNull ImageView convert,
      @NonNull ImageView livingState, @NonNull TextView playTime, @NonNull TextView subClassesName,
      @NonNull View topLine, @NonNull ImageView vipGrade) {
    this.rootView = rootView;
    this.className = className;
    this.classState = classState;
    this.classesType = classesType;
    this.classesTypeColor = classesTypeColor;
    this.classesTypeLine = classesTypeLine;
    this.convert = convert;
    this.livingState = livingState;
    this.playTime = playTime;
    this.subClassesName = subClassesName;
    this.topLine = topLine;
    this.vipGrade = vipGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets default layout params rather than ones derived from
   * a container.
   */
  @NonNull
  public static ClassroomVhClassesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhClassesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view, which bind needs.
    View root = inflater.inflate(R.layout.classroom_vh_classes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhClassesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // className is looked up first; if it and vipGrade are both missing, className is reported.
      TextView className = rootView.findViewById(R.id.class_name);
      if (className == null) {
        missingId = "className";
        break missingId;
      }

      TextView classState = rootView.findViewById(R.id.class_state);
      if (classState == null) {
        missingId = "classState";
        break missingId;
      }

      TextView classesType = rootView.findViewById(R.id.classes_type);
      if (classesType == null) {
        missingId = "classesType";
        break missingId;
      }

      View classesTypeColor = rootView.findViewById(R.id.classes_type_color);
      if (classesTypeColor == null) {
        missingId = "classesTypeColor";
        break missingId;
      }

      View classesTypeLine = rootView.findViewById(R.id.classes_type_line);
      if (classesTypeLine == null) {
        missingId = "classesTypeLine";
        break missingId;
      }

      ImageView convert = rootView.findViewById(R.id.convert);
      if (convert == null) {
        missingId = "convert";
        break missingId;
      }

      ImageView livingState = rootView.findViewById(R.id.living_state);
      if (livingState == null) {
        missingId = "livingState";
        break missingId;
      }

      TextView playTime = rootView.findViewById(R.id.play_time);
      if (playTime == null) {
        missingId = "playTime";
        break missingId;
      }

      TextView subClassesName = rootView.findViewById(R.id.sub_classes_name);
      if (subClassesName == null) {
        missingId = "subClassesName";
        break missingId;
      }

      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        missingId = "topLine";
        break missingId;
      }

      ImageView vipGrade = rootView.findViewById(R.id.vip_grade);
      if (vipGrade == null) {
        missingId = "vipGrade";
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ClassroomVhClassesBinding((ConstraintLayout) rootView, className, classState,
          classesType, classesTypeColor, classesTypeLine, convert, livingState, playTime,
          subClassesName, topLine, vipGrade);
    }
    // missingId is always set here because only a break reaches this line; for example a missing
    // R.id.sub_classes_name reports subClassesName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
