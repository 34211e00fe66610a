/*
 * Wraps a layout that is merged straight into a caller's container and exposes six of its child
 * views as final fields: an arrow image, a centre LinearLayout, a progress image, two text views
 * and a logo image. inflate adds the layout's children to the given parent and then hands that
 * parent to bind. bind finds each child by id and passes all six to the private constructor. The
 * binding never creates a root of its own, so getRoot returns the container the caller supplied.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class SrlClassicsHeaderCustomBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent container, not a
   * view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView srlClassicsArrow;

  @NonNull
  public final LinearLayout srlClassicsCenter;

  @NonNull
  public final ImageView srlClassicsProgress;

  @NonNull
  public final TextView srlClassicsTitle;

  @NonNull
  public final TextView srlClassicsUpdate;

  @NonNull
  public final ImageView srlLogo;

  private SrlClassicsHeaderCustomBinding(@NonNull View rootView,
      @NonNull ImageView srlClassicsArrow, @NonNull LinearLayout srlClassicsCenter,
      @NonNull ImageView srlClassicsProgress, @NonNull TextView srlClassicsTitle,
      @NonNull TextView srlClassicsUpdate, @NonNull ImageView srlLogo) {
    this.rootView = rootView;
    this.srlClassicsArrow = srlClassicsArrow;
    this.srlClassicsCenter = srlClassicsCenter;
    this.srlClassicsProgress = srlClassicsProgress;
    this.srlClassicsTitle = srlClassicsTitle;
    this.srlClassicsUpdate = srlClassicsUpdate;
    this.srlLogo = srlLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SrlClassicsHeaderCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is mandatory because the layout's children need a container to be merged into;
    // passing null fails here with the message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the children to parent right away,
    // and the view it returns is not needed.
    inflater.inflate(R.layout.srl_classics_header_custom, parent);
    return bind(parent);
  }

  @NonNull
  public static SrlClassicsHeaderCustomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    String missingId;
    missingView: {
      missingId = "srlClassicsArrow";
      ImageView srlClassicsArrow = (ImageView) rootView.findViewById(R.id.srl_classics_arrow);
      if (srlClassicsArrow == null) {
        break missingView;
      }

      missingId = "srlClassicsCenter";
      LinearLayout srlClassicsCenter = (LinearLayout) rootView.findViewById(R.id.srl_classics_center);
      if (srlClassicsCenter == null) {
        break missingView;
      }

      missingId = "srlClassicsProgress";
      ImageView srlClassicsProgress = (ImageView) rootView.findViewById(R.id.srl_classics_progress);
      if (srlClassicsProgress == null) {
        break missingView;
      }

      missingId = "srlClassicsTitle";
      TextView srlClassicsTitle = (TextView) rootView.findViewById(R.id.srl_classics_title);
      if (srlClassicsTitle == null) {
        break missingView;
      }

      missingId = "srlClassicsUpdate";
      TextView srlClassicsUpdate = (TextView) rootView.findViewById(R.id.srl_classics_update);
      if (srlClassicsUpdate == null) {
        break missingView;
      }

      missingId = "srlLogo";
      ImageView srlLogo = (ImageView) rootView.findViewById(R.id.srl_logo);
      if (srlLogo == null) {
        break missingView;
      }

      // Reached only when all six lookups succeed; the root is stored as a plain View, so no cast
      // is needed.
      return new SrlClassicsHeaderCustomBinding(rootView, srlClassicsArrow, srlClassicsCenter,
          srlClassicsProgress, srlClassicsTitle, srlClassicsUpdate, srlLogo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
