/*
 * Gives typed, final references to nine views of the jjfw_dialog_fragment_add_factor layout,
 * including a RecyclerView and two plain View lines. The inflate methods inflate that layout and
 * pass the root to bind. bind checks the views in declaration order and either returns a complete
 * binding or throws a NullPointerException naming the first view it could not find.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwDialogFragmentAddFactorBinding implements ViewBinding {
  /**
   * Set once from the root bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView factorGroupSubDes;

  @NonNull
  public final TextView factorGroupSubTitle;

  @NonNull
  public final TextView factorGroupTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView multipleOptionsAvailable;

  /**
   * Exposed with its RecyclerView type, so callers can attach an adapter without a cast.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topLine;

  /**
   * Only bind calls this, and only after all nine lookups returned non-null views, which is what
   * the NonNull annotations rely on.
   */
  private JjfwDialogFragmentAddFactorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull TextView confirm, @NonNull TextView factorGroupSubDes,
      @NonNull TextView factorGroupSubTitle, @NonNull TextView factorGroupTitle,
      @NonNull ImageView ivClose, @NonNull TextView multipleOptionsAvailable,
      @NonNull RecyclerView recyclerView, @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.confirm = confirm;
    this.factorGroupSubDes = factorGroupSubDes;
    this.factorGroupSubTitle = factorGroupSubTitle;
    this.factorGroupTitle = factorGroupTitle;
    this.ivClose = ivClose;
    this.multipleOptionsAvailable = multipleOptionsAvailable;
    this.recyclerView = recyclerView;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwDialogFragmentAddFactorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is unattached and
    // has no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwDialogFragmentAddFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, if given, only shapes LayoutParams. A true
    // attachToParent with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.jjfw_dialog_fragment_add_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwDialogFragmentAddFactorBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    // Every failed lookup breaks to the throw after this block, so the constructor call is reached
    // only when nothing is missing.
    missingId: {
      // Lookups stop at the first miss: if both bottom_line and confirm are absent, the message
      // names only bottomLine.
      missingName = "bottomLine";
      View bottomLine = rootView.findViewById(R.id.bottom_line);
      if (bottomLine == null) {
        break missingId;
      }

      missingName = "confirm";
      TextView confirm = rootView.findViewById(R.id.confirm);
      if (confirm == null) {
        break missingId;
      }

      missingName = "factorGroupSubDes";
      TextView factorGroupSubDes = rootView.findViewById(R.id.factor_group_sub_des);
      if (factorGroupSubDes == null) {
        break missingId;
      }

      missingName = "factorGroupSubTitle";
      TextView factorGroupSubTitle = rootView.findViewById(R.id.factor_group_sub_title);
      if (factorGroupSubTitle == null) {
        break missingId;
      }

      missingName = "factorGroupTitle";
      TextView factorGroupTitle = rootView.findViewById(R.id.factor_group_title);
      if (factorGroupTitle == null) {
        break missingId;
      }

      missingName = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingName = "multipleOptionsAvailable";
      TextView multipleOptionsAvailable = rootView.findViewById(R.id.multiple_options_available);
      if (multipleOptionsAvailable == null) {
        break missingId;
      }

      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingName = "topLine";
      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new JjfwDialogFragmentAddFactorBinding((ConstraintLayout) rootView, bottomLine, confirm,
          factorGroupSubDes, factorGroupSubTitle, factorGroupTitle, ivClose,
          multipleOptionsAvailable, recyclerView, topLine);
    }
    // Reached only through a break; missingName holds the binding name of the view that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
