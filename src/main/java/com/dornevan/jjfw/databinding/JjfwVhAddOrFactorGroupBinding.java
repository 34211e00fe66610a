/*
 * Binds the jjfw_vh_add_or_factor_group layout: a FrameLayout root holding one TextView,
 * addInGroup. Both inflate methods end in bind, which returns the binding or throws a
 * NullPointerException naming addInGroup when add_in_group is absent.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwVhAddOrFactorGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addInGroup;

  private JjfwVhAddOrFactorGroupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addInGroup) {
    this.rootView = rootView;
    this.addInGroup = addInGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwVhAddOrFactorGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwVhAddOrFactorGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, which throws if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.jjfw_vh_add_or_factor_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwVhAddOrFactorGroupBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    // A null lookup breaks to the throw, skipping construction.
    missingId: {
      missingName = "addInGroup";
      TextView addInGroup = rootView.findViewById(R.id.add_in_group);
      if (addInGroup == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a FrameLayout.
      return new JjfwVhAddOrFactorGroupBinding((FrameLayout) rootView, addInGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
