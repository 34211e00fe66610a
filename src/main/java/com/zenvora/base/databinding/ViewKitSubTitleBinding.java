/*
 * Binds a FrameLayout-rooted layout that holds three TextViews, exposed as tvSubTitle, tvSubTitle2
 * and tvSubTitle3. inflate creates the root detached, adds it to a parent only when asked, and
 * passes it to bind. bind requires all three children before building the binding.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ViewKitSubTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSubTitle2;

  @NonNull
  public final TextView tvSubTitle3;

  private ViewKitSubTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSubTitle,
      @NonNull TextView tvSubTitle2, @NonNull TextView tvSubTitle3) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvSubTitle2 = tvSubTitle2;
    this.tvSubTitle3 = tvSubTitle3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKitSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKitSubTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params here; with attachToParent true, a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.view_kit_sub_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKitSubTitleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    String missingId;
    missingView: {
      // Lookups run in field order, so when both tv_sub_title2 and tv_sub_title3 are absent only
      // tvSubTitle2 is reported, because the block is left at the first failure.
      missingId = "tvSubTitle";
      TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
      if (tvSubTitle == null) {
        break missingView;
      }

      missingId = "tvSubTitle2";
      TextView tvSubTitle2 = (TextView) rootView.findViewById(R.id.tv_sub_title2);
      if (tvSubTitle2 == null) {
        break missingView;
      }

      missingId = "tvSubTitle3";
      TextView tvSubTitle3 = (TextView) rootView.findViewById(R.id.tv_sub_title3);
      if (tvSubTitle3 == null) {
        break missingView;
      }

      // The FrameLayout cast comes after all children are found, so a missing child is reported
      // before a wrong root type.
      return new ViewKitSubTitleBinding((FrameLayout) rootView, tvSubTitle, tvSubTitle2,
          tvSubTitle3);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
