/*
 * Binds the dialog_fragment_living_report_chat layout, holding four text views and a close icon
 * under a ConstraintLayout root. bind checks the five ids in the order cancel, ivClose, report,
 * reportContent, title. It either builds the binding or throws a NullPointerException naming the
 * first absent id; both inflate overloads lead to it.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogFragmentLivingReportChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView report;

  /**
   * A plain TextView held by reference; this class sets no text, so whatever it shows comes from
   * the caller.
   */
  @NonNull
  public final TextView reportContent;

  @NonNull
  public final TextView title;

  private DialogFragmentLivingReportChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull ImageView ivClose, @NonNull TextView report,
      @NonNull TextView reportContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ivClose = ivClose;
    this.report = report;
    this.reportContent = reportContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLivingReportChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller puts getRoot into its own container or dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLivingReportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects;
    // with a null parent and attachToParent true, the addView below throws.
    View root = inflater.inflate(R.layout.dialog_fragment_living_report_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLivingReportChatBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      missingId = "cancel";
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "report";
      TextView report = rootView.findViewById(R.id.report);
      if (report == null) {
        break missingId;
      }

      missingId = "reportContent";
      TextView reportContent = rootView.findViewById(R.id.report_content);
      if (reportContent == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The checks above make every argument here non-null; the cast assumes the layout's top
      // element is a ConstraintLayout.
      return new DialogFragmentLivingReportChatBinding((ConstraintLayout) rootView, cancel, ivClose,
          report, reportContent, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
