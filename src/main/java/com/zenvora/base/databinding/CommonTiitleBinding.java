/*
 * Binds the shared title layout: a ConstraintLayout root with a title TextView and a subtitle
 * TextView. inflate yields the root, optionally added to a parent, and bind resolves the subtitle
 * first and then the title, so when both are absent the exception names "commonSubTitle".
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class CommonTiitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonSubTitle;

  @NonNull
  public final TextView commonTitle;

  private CommonTiitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonSubTitle, @NonNull TextView commonTitle) {
    this.rootView = rootView;
    this.commonSubTitle = commonSubTitle;
    this.commonTitle = commonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTiitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTiitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below handles attachment only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_tiitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTiitleBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "commonSubTitle";
      TextView commonSubTitle = (TextView) rootView.findViewById(R.id.common_sub_title);
      if (commonSubTitle == null) {
        break missingId;
      }

      missingId = "commonTitle";
      TextView commonTitle = (TextView) rootView.findViewById(R.id.common_title);
      if (commonTitle == null) {
        break missingId;
      }

      // Both views were found, but the root must also be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new CommonTiitleBinding((ConstraintLayout) rootView, commonSubTitle, commonTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
