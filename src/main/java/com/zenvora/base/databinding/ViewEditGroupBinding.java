/*
 * Binds a layout rooted in a ShapeConstraintLayout and exposes a ShapeButton, a close ImageView
 * and two TextViews. The inflate overloads create the layout detached, optionally add it to a
 * parent, and pass the root to bind. bind looks up the four children by id and only then builds
 * the immutable binding.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeButton;
import com.allen.library.shape.ShapeConstraintLayout;
import com.zenvora.base.R;

public final class ViewEditGroupBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnEditGroup;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitle;

  private ViewEditGroupBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeButton btnEditGroup, @NonNull ImageView ivClose, @NonNull TextView tvDes,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEditGroup = btnEditGroup;
    this.ivClose = ivClose;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding the view happens in the next step and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    String missingId;
    missingView: {
      // missingId is set before each lookup so that a break carries the name of the view that
      // failed; for example, if btn_edit_group and iv_close exist but tv_des does not, the error
      // reads Missing required view with ID: tvDes.
      missingId = "btnEditGroup";
      ShapeButton btnEditGroup = (ShapeButton) rootView.findViewById(R.id.btn_edit_group);
      if (btnEditGroup == null) {
        break missingView;
      }

      missingId = "ivClose";
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingView;
      }

      missingId = "tvDes";
      TextView tvDes = (TextView) rootView.findViewById(R.id.tv_des);
      if (tvDes == null) {
        break missingView;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingView;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // ShapeConstraintLayout.
      return new ViewEditGroupBinding((ShapeConstraintLayout) rootView, btnEditGroup, ivClose,
          tvDes, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
