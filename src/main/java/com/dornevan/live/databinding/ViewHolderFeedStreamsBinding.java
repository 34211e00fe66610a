/*
 * Binds the R.layout.view_holder_feed_streams layout, a ConstraintLayout root holding three
 * TextViews and an ImageView. Callers either inflate through one of the overloads or bind a view
 * they already hold. In every case bind resolves the four ids in order, and the resulting fields
 * are final and non-null.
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

public final class ViewHolderFeedStreamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feedStreamsTips1;

  @NonNull
  public final TextView feedStreamsTips2;

  @NonNull
  public final ImageView iconFeedStreams;

  @NonNull
  public final TextView tvToParticipate;

  private ViewHolderFeedStreamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feedStreamsTips1, @NonNull TextView feedStreamsTips2,
      @NonNull ImageView iconFeedStreams, @NonNull TextView tvToParticipate) {
    this.rootView = rootView;
    this.feedStreamsTips1 = feedStreamsTips1;
    this.feedStreamsTips2 = feedStreamsTips2;
    this.iconFeedStreams = iconFeedStreams;
    this.tvToParticipate = tvToParticipate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderFeedStreamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the view comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderFeedStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by addView gives the same binding whether or
    // not the caller attaches; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_feed_streams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderFeedStreamsBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    missingId: {
      // missingId is overwritten at each step; with feedStreamsTips2 absent, the first lookup
      // passes and the second breaks, so the message ends in feedStreamsTips2 even if later views
      // are absent too.
      missingId = "feedStreamsTips1";
      TextView feedStreamsTips1 = rootView.findViewById(R.id.feed_streams_tips_1);
      if (feedStreamsTips1 == null) {
        break missingId;
      }

      missingId = "feedStreamsTips2";
      TextView feedStreamsTips2 = rootView.findViewById(R.id.feed_streams_tips_2);
      if (feedStreamsTips2 == null) {
        break missingId;
      }

      missingId = "iconFeedStreams";
      ImageView iconFeedStreams = rootView.findViewById(R.id.icon_feed_streams);
      if (iconFeedStreams == null) {
        break missingId;
      }

      missingId = "tvToParticipate";
      TextView tvToParticipate = rootView.findViewById(R.id.tv_to_participate);
      if (tvToParticipate == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise the cast throws ClassCastException.
      return new ViewHolderFeedStreamsBinding((ConstraintLayout) rootView, feedStreamsTips1,
          feedStreamsTips2, iconFeedStreams, tvToParticipate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
