/*
 * Binds the multiple-item wait layout, rooted at a ConstraintLayout, to four typed views: an
 * anchor header image and text views for anchor ID, anchor name and time. inflate builds the
 * layout without attaching, optionally adds it to a parent, and hands the new root to bind, which
 * finds each view by ID and casts the root. A missing view stops binding with an exception naming
 * its field.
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

public final class ViewLiveWaitMultipleItemBinding implements ViewBinding {
  /**
   * Holds the inflated root itself, cast from the View passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLiveWaitAnchorHeader;

  @NonNull
  public final TextView tvLiveWaitAnchorId;

  @NonNull
  public final TextView tvLiveWaitAnchorName;

  @NonNull
  public final TextView tvLiveWaitTime;

  private ViewLiveWaitMultipleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLiveWaitAnchorHeader, @NonNull TextView tvLiveWaitAnchorId,
      @NonNull TextView tvLiveWaitAnchorName, @NonNull TextView tvLiveWaitTime) {
    this.rootView = rootView;
    this.ivLiveWaitAnchorHeader = ivLiveWaitAnchorHeader;
    this.tvLiveWaitAnchorId = tvLiveWaitAnchorId;
    this.tvLiveWaitAnchorName = tvLiveWaitAnchorName;
    this.tvLiveWaitTime = tvLiveWaitTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWaitMultipleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the root's layout_ attributes get no params until a
    // parent adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWaitMultipleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.view_live_wait_multiple_item, parent, false);
    // Attaches by hand after inflating; a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWaitMultipleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first, so the error names the first missing view.
    String missingId;
    missingId: {
      missingId = "ivLiveWaitAnchorHeader";
      ImageView ivLiveWaitAnchorHeader = rootView.findViewById(R.id.iv_live_wait_anchor_header);
      if (ivLiveWaitAnchorHeader == null) {
        break missingId;
      }

      missingId = "tvLiveWaitAnchorId";
      TextView tvLiveWaitAnchorId = rootView.findViewById(R.id.tv_live_wait_anchor_id);
      if (tvLiveWaitAnchorId == null) {
        break missingId;
      }

      missingId = "tvLiveWaitAnchorName";
      TextView tvLiveWaitAnchorName = rootView.findViewById(R.id.tv_live_wait_anchor_name);
      if (tvLiveWaitAnchorName == null) {
        break missingId;
      }

      missingId = "tvLiveWaitTime";
      TextView tvLiveWaitTime = rootView.findViewById(R.id.tv_live_wait_time);
      if (tvLiveWaitTime == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast here needs the layout's root to be a
      // ConstraintLayout.
      return new ViewLiveWaitMultipleItemBinding((ConstraintLayout) rootView, ivLiveWaitAnchorHeader,
          tvLiveWaitAnchorId, tvLiveWaitAnchorName, tvLiveWaitTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
