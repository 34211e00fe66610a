/*
 * Inflates the dialog_user_first_inter_tips layout and binds its confirm, content and title text
 * views. inflate delegates to bind, which finds each TextView by ID inside the root and throws
 * naming the first absent one; getRoot returns the root LinearLayout, so the layout's root must be
 * a LinearLayout or the cast in bind fails.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogUserFirstInterTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipsConfirm;

  @NonNull
  public final TextView tipsContent;

  @NonNull
  public final TextView tipsTitle;

  private DialogUserFirstInterTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tipsConfirm, @NonNull TextView tipsContent, @NonNull TextView tipsTitle) {
    this.rootView = rootView;
    this.tipsConfirm = tipsConfirm;
    this.tipsContent = tipsContent;
    this.tipsTitle = tipsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserFirstInterTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserFirstInterTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root instead of the parent depends on attach being false here; the
    // caller's attach request is carried out by addView below.
    View root = inflater.inflate(R.layout.dialog_user_first_inter_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserFirstInterTipsBinding bind(@NonNull View rootView) {
    String missingId;
    // On the first null lookup the block is left with that field's name, for example tipsContent
    // when tips_content is missing, and the exception below reports it.
    missingId: {
      TextView tipsConfirm = (TextView) rootView.findViewById(R.id.tips_confirm);
      if (tipsConfirm == null) {
        missingId = "tipsConfirm";
        break missingId;
      }

      TextView tipsContent = (TextView) rootView.findViewById(R.id.tips_content);
      if (tipsContent == null) {
        missingId = "tipsContent";
        break missingId;
      }

      TextView tipsTitle = (TextView) rootView.findViewById(R.id.tips_title);
      if (tipsTitle == null) {
        missingId = "tipsTitle";
        break missingId;
      }

      return new DialogUserFirstInterTipsBinding((LinearLayout) rootView, tipsConfirm, tipsContent,
          tipsTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
