/*
 * Wraps a layout whose root is itself the only bound view, so the binding holds no child fields,
 * and bind only checks the root for null and casts it.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;
import com.norroro.widget.QmxCompatToggleButton;

/** Builds the ViewBinding for classroom_vh_classes_type.xml. */
public final class ClassroomVhClassesTypeBinding implements ViewBinding {
  /**
   * The root is the whole layout; no children are looked up.
   */
  @NonNull
  private final QmxCompatToggleButton rootView;

  private ClassroomVhClassesTypeBinding(@NonNull QmxCompatToggleButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QmxCompatToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhClassesTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhClassesTypeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.classroom_vh_classes_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhClassesTypeBinding bind(@NonNull View rootView) {
    // Takes the place of the child lookups: a null root throws NullPointerException with the
    // message "rootView" instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout root is not a QmxCompatToggleButton.
    return new ClassroomVhClassesTypeBinding((QmxCompatToggleButton) rootView);
  }
}
