/*
 * Wraps the no-data item layout, whose whole content is one TextView, and gives that TextView back
 * through getRoot. Both inflate overloads end in bind, which checks the root for null and casts
 * it.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderLiveTreasureChestNoDataBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderLiveTreasureChestNoDataBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveTreasureChestNoDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; attaching, when
    // asked, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_live_treasure_chest_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestNoDataBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must itself be a TextView, or this cast throws ClassCastException.
    return new ViewHolderLiveTreasureChestNoDataBinding((TextView) rootView);
  }
}
