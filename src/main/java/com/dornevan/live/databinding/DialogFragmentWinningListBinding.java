/*
 * Binds the dialog_fragment_winning_list layout: a close icon, a no-data text, a RecyclerView and
 * a top line view. The inflate methods build the tree and pass it to bind. bind looks up the four
 * views in order and returns a holder with final fields, or throws naming the first view it could
 * not find.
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

public final class DialogFragmentWinningListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topLine;

  private DialogFragmentWinningListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView noData, @NonNull RecyclerView recyclerView,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWinningListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, and attachment is done by addView afterwards, so bind receives the
   * inflated root; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static DialogFragmentWinningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_winning_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its field name before searching, and a null result breaks out to the
   * throw, so the constructor runs only with all four views present.
   */
  @NonNull
  public static DialogFragmentWinningListBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is not found.
    String missingId;
    missingId: {
      id = R.id.iv_close;
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.no_data;
      missingId = "noData";
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_line;
      missingId = "topLine";
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new DialogFragmentWinningListBinding((ConstraintLayout) rootView, ivClose, noData,
          recyclerView, topLine);
    }
    // Example: a tree that lacks top_line but has the other three views gives a message ending in
    // topLine.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
