/*
 * Inflates the history-program dialog layout and exposes its close icon, program RecyclerView and
 * title as typed fields. The inflate overloads build the view tree and pass its root to bind,
 * which looks up each child and throws on the first one missing; getRoot returns the
 * ConstraintLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogHistoryProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvProgram;

  @NonNull
  public final TextView tvTitle;

  private DialogHistoryProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvProgram, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvProgram = rvProgram;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_history_program, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryProgramBinding bind(@NonNull View rootView) {
    String missingId;
    // Breaking out of this labelled block skips the constructor and carries the missing field's
    // name to the throw, for example rvProgram when rv_program is absent.
    missingId: {
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        missingId = "ivClose";
        break missingId;
      }

      RecyclerView rvProgram = (RecyclerView) rootView.findViewById(R.id.rv_program);
      if (rvProgram == null) {
        missingId = "rvProgram";
        break missingId;
      }

      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      return new DialogHistoryProgramBinding((ConstraintLayout) rootView, ivClose, rvProgram,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
