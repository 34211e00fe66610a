/*
 * Wraps the alert dialog top layout, a ConstraintLayout root holding a single icon ImageView.
 * inflate creates the root and may add it to a parent, then bind looks up the icon and throws a
 * NullPointerException naming "alertDialogIcon" if it is absent.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class AlertDialogCommonTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertDialogIcon;

  private AlertDialogCommonTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertDialogIcon) {
    this.rootView = rootView;
    this.alertDialogIcon = alertDialogIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogCommonTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent layout params and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogCommonTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_common_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogCommonTopBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "alertDialogIcon";
      ImageView alertDialogIcon = (ImageView) rootView.findViewById(R.id.alert_dialog_icon);
      if (alertDialogIcon == null) {
        break missingId;
      }

      // The cast means bind accepts only a ConstraintLayout root, even when the icon lookup
      // succeeded.
      return new AlertDialogCommonTopBinding((ConstraintLayout) rootView, alertDialogIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
