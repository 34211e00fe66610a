/*
 * Binds the R.layout.view_holder_exciting_playback layout, a ConstraintLayout root with one
 * ImageView and three TextViews. Both inflate overloads inflate the root detached, optionally add
 * it to a parent, and hand it to bind. bind fills all four fields or throws. The private
 * constructor only copies the views that bind found.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderExcitingPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView convertImage;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView theme;

  @NonNull
  public final TextView type;

  private ViewHolderExcitingPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView convertImage, @NonNull TextView describe, @NonNull TextView theme,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.convertImage = convertImage;
    this.describe = describe;
    this.theme = theme;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderExcitingPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderExcitingPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_exciting_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderExcitingPlaybackBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    missingId: {
      // Lookups run in the order convertImage, describe, theme, type; missingId tracks the one in
      // progress, so a layout lacking both theme and type reports theme.
      missingId = "convertImage";
      ImageView convertImage = rootView.findViewById(R.id.convert_image);
      if (convertImage == null) {
        break missingId;
      }

      missingId = "describe";
      TextView describe = rootView.findViewById(R.id.describe);
      if (describe == null) {
        break missingId;
      }

      missingId = "theme";
      TextView theme = rootView.findViewById(R.id.theme);
      if (theme == null) {
        break missingId;
      }

      missingId = "type";
      TextView type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      // Reached only once all four lookups returned non-null views; the cast also requires the
      // root to be a ConstraintLayout, or ClassCastException is thrown.
      return new ViewHolderExcitingPlaybackBinding((ConstraintLayout) rootView, convertImage,
          describe, theme, type);
    }
    // The message is the fixed prefix followed by the field name; for example, it ends in describe
    // when R.id.describe is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
