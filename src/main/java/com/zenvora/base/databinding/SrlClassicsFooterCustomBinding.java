/*
 * Wraps a footer layout with an arrow image, a progress image and a title text, merged straight
 * into a parent supplied by the caller. inflate adds the layout's views to that parent, then bind
 * looks them up inside it, so the parent becomes the binding's root. bind checks the three views
 * in order and throws a NullPointerException naming the first absent one.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class SrlClassicsFooterCustomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView srlClassicsArrow;

  @NonNull
  public final ImageView srlClassicsProgress;

  @NonNull
  public final TextView srlClassicsTitle;

  private SrlClassicsFooterCustomBinding(@NonNull View rootView, @NonNull ImageView srlClassicsArrow,
      @NonNull ImageView srlClassicsProgress, @NonNull TextView srlClassicsTitle) {
    this.rootView = rootView;
    this.srlClassicsArrow = srlClassicsArrow;
    this.srlClassicsProgress = srlClassicsProgress;
    this.srlClassicsTitle = srlClassicsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SrlClassicsFooterCustomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not checked at runtime, so a null parent is rejected here with an
    // exception whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind is given parent, and every lookup
    // searches the views just added plus anything parent already held.
    inflater.inflate(R.layout.srl_classics_footer_custom, parent);
    return SrlClassicsFooterCustomBinding.bind(parent);
  }

  @NonNull
  public static SrlClassicsFooterCustomBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "srlClassicsArrow";
      ImageView srlClassicsArrow = (ImageView) rootView.findViewById(R.id.srl_classics_arrow);
      if (srlClassicsArrow == null) {
        break missingId;
      }

      missingId = "srlClassicsProgress";
      ImageView srlClassicsProgress = (ImageView) rootView.findViewById(R.id.srl_classics_progress);
      if (srlClassicsProgress == null) {
        break missingId;
      }

      missingId = "srlClassicsTitle";
      TextView srlClassicsTitle = (TextView) rootView.findViewById(R.id.srl_classics_title);
      if (srlClassicsTitle == null) {
        break missingId;
      }

      return new SrlClassicsFooterCustomBinding(rootView, srlClassicsArrow, srlClassicsProgress,
          srlClassicsTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
