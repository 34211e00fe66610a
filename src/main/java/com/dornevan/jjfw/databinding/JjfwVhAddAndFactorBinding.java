/*
 * Binds the jjfw_vh_add_and_factor layout: a FrameLayout root and one TextView, addFactor. The
 * inflate methods pass the inflated root to bind, which returns the binding or throws a
 * NullPointerException when add_factor is not found.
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

public final class JjfwVhAddAndFactorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addFactor;

  private JjfwVhAddAndFactorBinding(@NonNull FrameLayout rootView, @NonNull TextView addFactor) {
    this.rootView = rootView;
    this.addFactor = addFactor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwVhAddAndFactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwVhAddAndFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; when attachToParent is true the addView below attaches, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.jjfw_vh_add_and_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwVhAddAndFactorBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    missingId: {
      // The only lookup; if it returns null the message ends in addFactor.
      missingName = "addFactor";
      TextView addFactor = rootView.findViewById(R.id.add_factor);
      if (addFactor == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new JjfwVhAddAndFactorBinding((FrameLayout) rootView, addFactor);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
