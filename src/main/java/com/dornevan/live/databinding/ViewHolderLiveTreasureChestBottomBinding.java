/*
 * Wraps the R.layout.view_holder_live_treasure_chest_bottom layout, whose entire content is a
 * TextView root that getRoot returns.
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

public final class ViewHolderLiveTreasureChestBottomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderLiveTreasureChestBottomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveTreasureChestBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the TextView is returned detached and without layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_live_treasure_chest_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveTreasureChestBottomBinding bind(@NonNull View rootView) {
    // This null check is the only validation; no ids are looked up, and a root of another class
    // fails with ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHolderLiveTreasureChestBottomBinding((TextView) rootView);
  }
}
