/*
 * Wraps the date-picker dialog layout, a ConstraintLayout root holding a DatePicker. inflate
 * creates the root and may add it to a parent, and bind resolves the picker by ID before the
 * private constructor runs, so datePicker is non-null on every binding returned.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  private DialogDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater; addView below runs only when attachToParent is true,
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "datePicker";
      // If no view in the tree has date_picker, the break leads to a NullPointerException whose
      // message ends in "datePicker".
      DatePicker datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
      if (datePicker == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new DialogDatePickerBinding((ConstraintLayout) rootView, datePicker);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
