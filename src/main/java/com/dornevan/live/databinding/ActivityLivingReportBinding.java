/*
 * Binds the activity_living_report layout. inflate or bind looks up six required child views by id
 * in a fixed order and stores them as final fields beside the ConstraintLayout root, throwing as
 * soon as one id is absent. The fields refer to the displayed views, so changes made through them
 * show in the layout.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ActivityLivingReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText reportingDetailsEdit;

  @NonNull
  public final TextView reportingDetailsNumber;

  @NonNull
  public final TextView reportingDetailsTitle;

  @NonNull
  public final TextView selectReason;

  /**
   * Only found by id here; no adapter or layout manager is set, so the caller must supply both
   * before it shows items.
   */
  @NonNull
  public final RecyclerView selectReasonList;

  @NonNull
  public final TextView submit;

  private ActivityLivingReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText reportingDetailsEdit, @NonNull TextView reportingDetailsNumber,
      @NonNull TextView reportingDetailsTitle, @NonNull TextView selectReason,
      @NonNull RecyclerView selectReasonList, @NonNull TextView submit) {
    this.rootView = rootView;
    this.reportingDetailsEdit = reportingDetailsEdit;
    this.reportingDetailsNumber = reportingDetailsNumber;
    this.reportingDetailsTitle = reportingDetailsTitle;
    this.selectReason = selectReason;
    this.selectReasonList = selectReasonList;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivingReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivingReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the manual addView
    // below is the only attach and the root is not added twice.
    View root = inflater.inflate(R.layout.activity_living_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivingReportBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each id is checked in turn; a null result breaks to the throw with missingId naming that
    // view, so the constructor never receives null.
    missingId: {
      missingId = "reportingDetailsEdit";
      EditText reportingDetailsEdit = rootView.findViewById(R.id.reporting_details_edit);
      if (reportingDetailsEdit == null) {
        break missingId;
      }

      missingId = "reportingDetailsNumber";
      TextView reportingDetailsNumber = rootView.findViewById(R.id.reporting_details_number);
      if (reportingDetailsNumber == null) {
        break missingId;
      }

      missingId = "reportingDetailsTitle";
      TextView reportingDetailsTitle = rootView.findViewById(R.id.reporting_details_title);
      if (reportingDetailsTitle == null) {
        break missingId;
      }

      missingId = "selectReason";
      TextView selectReason = rootView.findViewById(R.id.select_reason);
      if (selectReason == null) {
        break missingId;
      }

      missingId = "selectReasonList";
      RecyclerView selectReasonList = rootView.findViewById(R.id.select_reason_list);
      if (selectReasonList == null) {
        break missingId;
      }

      missingId = "submit";
      TextView submit = rootView.findViewById(R.id.submit);
      if (submit == null) {
        break missingId;
      }

      // The cast requires activity_living_report to have a ConstraintLayout as its top element.
      return new ActivityLivingReportBinding((ConstraintLayout) rootView, reportingDetailsEdit,
          reportingDetailsNumber, reportingDetailsTitle, selectReason, selectReasonList, submit);
    }
    // For example, a layout without the submit id gives a message ending in submit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
