/*
 * Binds the recording-and-broadcasting layout, whose root is an ImageView, and exposes its convert
 * view. inflate creates the layout, and bind resolves convert starting from that root.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;

public final class ClassroomVhRecordingAndBroadcastingBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView convert;

  private ClassroomVhRecordingAndBroadcastingBinding(@NonNull ImageView rootView,
      @NonNull ImageView convert) {
    this.rootView = rootView;
    this.convert = convert;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomVhRecordingAndBroadcastingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomVhRecordingAndBroadcastingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching goes through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.classroom_vh_recording_and_broadcasting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomVhRecordingAndBroadcastingBinding bind(@NonNull View rootView) {
    // On a view that is not a ViewGroup, findViewById matches only the view itself. This lookup
    // therefore succeeds only when the root carries the convert ID, and convert then refers to the
    // same ImageView as the root.
    ImageView convert = rootView.findViewById(R.id.convert);
    if (convert == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("convert"));
    }

    return new ClassroomVhRecordingAndBroadcastingBinding((ImageView) rootView, convert);
  }
}
