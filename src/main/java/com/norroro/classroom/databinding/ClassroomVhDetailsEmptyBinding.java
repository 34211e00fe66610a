/*
 * Wraps the empty-details layout, whose root is itself a TextView, in a binding with no child
 * fields. inflate creates the layout, and bind only checks the root for null and casts it.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

public final class ClassroomVhDetailsEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ClassroomVhDetailsEmptyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhDetailsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhDetailsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the parent is used only for layout params. A null parent
    // with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.classroom_vh_details_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhDetailsEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a TextView.
    return new ClassroomVhDetailsEmptyBinding((TextView) rootView);
  }
}
