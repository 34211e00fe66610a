/*
 * Binds the edit-text variant of the common alert dialog: a title, an EditText with a clear
 * ImageView, and three bottom text views. Callers get a root either from inflate, which may add it
 * to a parent, or by passing an existing view to bind. Both paths end in bind, which resolves the
 * six views and constructs the holder only when all of them are present.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class AlertDialogCommonEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertBottom;

  @NonNull
  public final TextView alertBottomLeft;

  @NonNull
  public final TextView alertBottomRight;

  @NonNull
  public final EditText alertDialogEdit;

  @NonNull
  public final ImageView alertDialogEditClear;

  @NonNull
  public final TextView alertDialogTitle;

  private AlertDialogCommonEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertBottom, @NonNull TextView alertBottomLeft,
      @NonNull TextView alertBottomRight, @NonNull EditText alertDialogEdit,
      @NonNull ImageView alertDialogEditClear, @NonNull TextView alertDialogTitle) {
    this.rootView = rootView;
    this.alertBottom = alertBottom;
    this.alertBottomLeft = alertBottomLeft;
    this.alertBottomRight = alertBottomRight;
    this.alertDialogEdit = alertDialogEdit;
    this.alertDialogEditClear = alertDialogEditClear;
    this.alertDialogTitle = alertDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is left to the following addView, so it happens
    // only when attachToParent is true, and that case needs parent to be non-null.
    View root = inflater.inflate(R.layout.alert_dialog_common_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogCommonEditBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the field name in missingId before its lookup, so when findViewById
    // returns null the break leaves the name of the absent view for the exception below. If
    // alert_dialog_edit_clear is missing, the message ends in "alertDialogEditClear".
    missingId: {
      missingId = "alertBottom";
      TextView alertBottom = (TextView) rootView.findViewById(R.id.alert_bottom);
      if (alertBottom == null) {
        break missingId;
      }

      missingId = "alertBottomLeft";
      TextView alertBottomLeft = (TextView) rootView.findViewById(R.id.alert_bottom_left);
      if (alertBottomLeft == null) {
        break missingId;
      }

      missingId = "alertBottomRight";
      TextView alertBottomRight = (TextView) rootView.findViewById(R.id.alert_bottom_right);
      if (alertBottomRight == null) {
        break missingId;
      }

      missingId = "alertDialogEdit";
      EditText alertDialogEdit = (EditText) rootView.findViewById(R.id.alert_dialog_edit);
      if (alertDialogEdit == null) {
        break missingId;
      }

      missingId = "alertDialogEditClear";
      ImageView alertDialogEditClear = (ImageView) rootView.findViewById(R.id.alert_dialog_edit_clear);
      if (alertDialogEditClear == null) {
        break missingId;
      }

      missingId = "alertDialogTitle";
      TextView alertDialogTitle = (TextView) rootView.findViewById(R.id.alert_dialog_title);
      if (alertDialogTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after all the lookups succeeded.
      return new AlertDialogCommonEditBinding((ConstraintLayout) rootView, alertBottom,
          alertBottomLeft, alertBottomRight, alertDialogEdit, alertDialogEditClear,
          alertDialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
