/*
 * Binds the activity_video_review layout and exposes two text views, an image view and a
 * LiveVideoPlayer as final fields. bind checks the four ids in order and stops at the first
 * missing one, naming it in a NullPointerException; both inflate overloads end in bind.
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
import com.zenvora.mediaplayer.LiveVideoPlayer;

public final class ActivityVideoReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView returnToTheLiveBroadcastRoom;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleView;

  /**
   * This class only looks the player up by id and neither configures nor releases it, so playback
   * is managed by the owner of the binding.
   */
  @NonNull
  public final LiveVideoPlayer video;

  private ActivityVideoReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView returnToTheLiveBroadcastRoom, @NonNull TextView title,
      @NonNull ImageView titleView, @NonNull LiveVideoPlayer video) {
    this.rootView = rootView;
    this.returnToTheLiveBroadcastRoom = returnToTheLiveBroadcastRoom;
    this.title = title;
    this.titleView = titleView;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, parent must be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_video_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoReviewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      // Setting the name first means that a break leaves missingId pointing at the view that just
      // failed.
      missingId = "returnToTheLiveBroadcastRoom";
      TextView returnToTheLiveBroadcastRoom = rootView.findViewById(R.id.return_to_the_live_broadcast_room);
      if (returnToTheLiveBroadcastRoom == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "titleView";
      ImageView titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      missingId = "video";
      LiveVideoPlayer video = rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      // Runs only when all four lookups returned views; the root is then cast to ConstraintLayout.
      return new ActivityVideoReviewBinding((ConstraintLayout) rootView,
          returnToTheLiveBroadcastRoom, title, titleView, video);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
