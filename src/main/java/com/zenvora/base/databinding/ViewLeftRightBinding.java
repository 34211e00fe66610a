/*
 * Merges a two-TextView layout into a supplied parent and keeps references to tvLeft and tvRight.
 * The parent itself becomes the binding's root, so this class never owns a separate top-level
 * view.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ViewLeftRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private ViewLeftRightBinding(@NonNull View rootView, @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeftRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the layout's children to parent
    // immediately; its return value is not needed because bind works from parent.
    inflater.inflate(R.layout.view_left_right, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLeftRightBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    String missingId;
    missingView: {
      // If tv_left is absent, the block exits at once with missingId tvLeft, and tv_right is never
      // searched.
      missingId = "tvLeft";
      TextView tvLeft = (TextView) rootView.findViewById(R.id.tv_left);
      if (tvLeft == null) {
        break missingView;
      }

      missingId = "tvRight";
      TextView tvRight = (TextView) rootView.findViewById(R.id.tv_right);
      if (tvRight == null) {
        break missingView;
      }

      // rootView is passed through uncast, so any View containing both ids can be bound.
      return new ViewLeftRightBinding(rootView, tvLeft, tvRight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
