/*
 * Binds the dialog_fragment_my_lucky_bag_history layout: a close icon, a no-data text, a
 * RecyclerView, a title, a subtitle and a top line view. The inflate methods build the tree and
 * pass it to bind. bind looks up all six views and returns a holder with final fields, or throws
 * naming the first view it could not find.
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

public final class DialogFragmentMyLuckyBagHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private DialogFragmentMyLuckyBagHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView noData, @NonNull RecyclerView recyclerView,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller is responsible for adding the
   * returned root to a container.
   */
  @NonNull
  public static DialogFragmentMyLuckyBagHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done with addView after inflation rather than by the inflater, so bind always
   * receives the inflated root; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogFragmentMyLuckyBagHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_my_lucky_bag_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six views in order; the first one absent ends the labelled block and leads to the
   * NullPointerException below, otherwise the root is cast to ConstraintLayout and wrapped.
   */
  @NonNull
  public static DialogFragmentMyLuckyBagHistoryBinding bind(@NonNull View rootView) {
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
      // The list is only bound here; no adapter or layout manager is set on it.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      missingId = "subTitle";
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_line;
      missingId = "topLine";
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      return new DialogFragmentMyLuckyBagHistoryBinding((ConstraintLayout) rootView, ivClose,
          noData, recyclerView, subTitle, title, topLine);
    }
    // Example: a tree with iv_close and no_data but no recycler_view produces a message ending in
    // recyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
