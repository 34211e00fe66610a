/*
 * Inflates the vertical history-program row and binds its cover image and its play-state, time and
 * title text views. inflate creates the view tree and defers to bind, which resolves the four IDs
 * in order and refuses to build the object if any is absent, so every public field is non-null;
 * getRoot returns the ConstraintLayout root.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ItemHistoryProgramVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivProgramCover;

  @NonNull
  public final TextView tvPlayState;

  @NonNull
  public final TextView tvProgramTime;

  @NonNull
  public final TextView tvProgramTitle;

  private ItemHistoryProgramVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivProgramCover, @NonNull TextView tvPlayState,
      @NonNull TextView tvProgramTime, @NonNull TextView tvProgramTitle) {
    this.rootView = rootView;
    this.ivProgramCover = ivProgramCover;
    this.tvPlayState = tvPlayState;
    this.tvProgramTime = tvProgramTime;
    this.tvProgramTitle = tvProgramTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryProgramVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryProgramVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; passing false keeps the returned view
    // as the row root, which bind must receive.
    View root = inflater.inflate(R.layout.item_history_program_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryProgramVerticalBinding bind(@NonNull View rootView) {
    String missingId;
    // The order of the checks decides the reported name: with both iv_program_cover and
    // tv_play_state missing, only ivProgramCover appears in the exception.
    missingId: {
      ImageFilterView ivProgramCover =
          (ImageFilterView) rootView.findViewById(R.id.iv_program_cover);
      if (ivProgramCover == null) {
        missingId = "ivProgramCover";
        break missingId;
      }

      TextView tvPlayState = (TextView) rootView.findViewById(R.id.tv_play_state);
      if (tvPlayState == null) {
        missingId = "tvPlayState";
        break missingId;
      }

      TextView tvProgramTime = (TextView) rootView.findViewById(R.id.tv_program_time);
      if (tvProgramTime == null) {
        missingId = "tvProgramTime";
        break missingId;
      }

      TextView tvProgramTitle = (TextView) rootView.findViewById(R.id.tv_program_title);
      if (tvProgramTitle == null) {
        missingId = "tvProgramTitle";
        break missingId;
      }

      // A row root that is not a ConstraintLayout throws ClassCastException here even after all
      // four lookups succeeded.
      return new ItemHistoryProgramVerticalBinding((ConstraintLayout) rootView, ivProgramCover,
          tvPlayState, tvProgramTime, tvProgramTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
