/*
 * Binds the jjfw_vh_added_factor layout: a LinearLayout root containing another LinearLayout, two
 * ImageViews and a TextView. Both inflate methods pass the inflated root to bind, which looks up
 * the four views in field order. It builds the binding only when all are found, otherwise throwing
 * a NullPointerException with the first missing view's binding name.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwVhAddedFactorBinding implements ViewBinding {
  /**
   * The root bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.content_root within the root's tree and held separately from rootView.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView factorInfo;

  @NonNull
  public final ImageView removeIcon;

  /**
   * Private; bind passes the views in declaration order once all four lookups have succeeded.
   */
  private JjfwVhAddedFactorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentRoot, @NonNull ImageView deleteIcon,
      @NonNull TextView factorInfo, @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.deleteIcon = deleteIcon;
    this.factorInfo = factorInfo;
    this.removeIcon = removeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwVhAddedFactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwVhAddedFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below attaches when asked and throws if parent is
    // null.
    View root = inflater.inflate(R.layout.jjfw_vh_added_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JjfwVhAddedFactorBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    missingId: {
      // Example: with content_root and delete_icon present but factor_info absent, the lookup of
      // remove_icon never runs and the message ends in factorInfo.
      missingName = "contentRoot";
      LinearLayout contentRoot = rootView.findViewById(R.id.content_root);
      if (contentRoot == null) {
        break missingId;
      }

      missingName = "deleteIcon";
      ImageView deleteIcon = rootView.findViewById(R.id.delete_icon);
      if (deleteIcon == null) {
        break missingId;
      }

      missingName = "factorInfo";
      TextView factorInfo = rootView.findViewById(R.id.factor_info);
      if (factorInfo == null) {
        break missingId;
      }

      missingName = "removeIcon";
      ImageView removeIcon = rootView.findViewById(R.id.remove_icon);
      if (removeIcon == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a LinearLayout.
      return new JjfwVhAddedFactorBinding((LinearLayout) rootView, contentRoot, deleteIcon,
          factorInfo, removeIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
