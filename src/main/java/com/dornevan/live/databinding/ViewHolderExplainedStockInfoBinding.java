/*
 * Binds the R.layout.view_holder_explained_stock_info layout, a ConstraintLayout root with an
 * ImageView, six TextViews and one plain View. It follows the package's common flow: the root is
 * inflated detached and optionally attached, then bind looks up eight ids in a fixed order. bind
 * either constructs the binding or throws naming the first absent view.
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

public final class ViewHolderExplainedStockInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView convertImage;

  @NonNull
  public final TextView inExplanation;

  @NonNull
  public final TextView lookingBack;

  @NonNull
  public final TextView playbackGenerationInProgress;

  @NonNull
  public final TextView stockInfo;

  @NonNull
  public final TextView title;

  /**
   * Declared as a plain View, so a view of any class under R.id.top_line satisfies the lookup
   * without a cast failure.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final TextView type;

  private ViewHolderExplainedStockInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView convertImage, @NonNull TextView inExplanation,
      @NonNull TextView lookingBack, @NonNull TextView playbackGenerationInProgress,
      @NonNull TextView stockInfo, @NonNull TextView title, @NonNull View topLine,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.convertImage = convertImage;
    this.inExplanation = inExplanation;
    this.lookingBack = lookingBack;
    this.playbackGenerationInProgress = playbackGenerationInProgress;
    this.stockInfo = stockInfo;
    this.title = title;
    this.topLine = topLine;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderExplainedStockInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderExplainedStockInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets layout params from the parent apply, while
    // attachment is left to the check below; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_holder_explained_stock_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderExplainedStockInfoBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    missingId: {
      // Each step records its field name before the lookup, so the throw reports the first gap in
      // the order convertImage, inExplanation, lookingBack, playbackGenerationInProgress,
      // stockInfo, title, topLine, type.
      missingId = "convertImage";
      ImageView convertImage = rootView.findViewById(R.id.convert_image);
      if (convertImage == null) {
        break missingId;
      }

      missingId = "inExplanation";
      TextView inExplanation = rootView.findViewById(R.id.in_explanation);
      if (inExplanation == null) {
        break missingId;
      }

      missingId = "lookingBack";
      TextView lookingBack = rootView.findViewById(R.id.looking_back);
      if (lookingBack == null) {
        break missingId;
      }

      missingId = "playbackGenerationInProgress";
      TextView playbackGenerationInProgress = rootView.findViewById(R.id.playback_generation_in_progress);
      if (playbackGenerationInProgress == null) {
        break missingId;
      }

      missingId = "stockInfo";
      TextView stockInfo = rootView.findViewById(R.id.stock_info);
      if (stockInfo == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "topLine";
      // Because this lookup is typed as View, this step cannot throw ClassCastException; it breaks
      // only when the id is absent.
      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      missingId = "type";
      TextView type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens last, so a wrong root type is reported
      // only after all eight child views were found.
      return new ViewHolderExplainedStockInfoBinding((ConstraintLayout) rootView, convertImage,
          inExplanation, lookingBack, playbackGenerationInProgress, stockInfo, title, topLine, type);
    }
    // For example, a layout missing both R.id.stock_info and R.id.type yields a message ending in
    // stockInfo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
