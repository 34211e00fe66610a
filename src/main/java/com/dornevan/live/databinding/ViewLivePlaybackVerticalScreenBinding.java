/*
 * Connects a vertical-screen playback layout to typed references for seven views: a
 * course-introduction set (background image, Group, title, top Space, value text), a packUp text
 * and a LiveReplayVideoPlayer. inflate adds the layout's content straight into a caller-supplied
 * parent and then hands that parent to bind. bind looks up each view by ID and builds the binding
 * only when all seven are present; otherwise it throws naming the first absent one.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.replay.LiveReplayVideoPlayer;

public final class ViewLivePlaybackVerticalScreenBinding implements ViewBinding {
  /**
   * The view the lookups ran in and the one getRoot returns; when built through inflate this is
   * the caller's parent, not a separate inflated root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView courseIntroductionBg;

  @NonNull
  public final Group courseIntroductionGroup;

  @NonNull
  public final TextView courseIntroductionTitle;

  @NonNull
  public final Space courseIntroductionTop;

  @NonNull
  public final TextView courseIntroductionValue;

  @NonNull
  public final TextView packUp;

  @NonNull
  public final LiveReplayVideoPlayer video;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ViewLivePlaybackVerticalScreenBinding(@NonNull View rootView,
      @NonNull ImageView courseIntroductionBg, @NonNull Group courseIntroductionGroup,
      @NonNull TextView courseIntroductionTitle, @NonNull Space courseIntroductionTop,
      @NonNull TextView courseIntroductionValue, @NonNull TextView packUp,
      @NonNull LiveReplayVideoPlayer video) {
    this.rootView = rootView;
    this.courseIntroductionBg = courseIntroductionBg;
    this.courseIntroductionGroup = courseIntroductionGroup;
    this.courseIntroductionTitle = courseIntroductionTitle;
    this.courseIntroductionTop = courseIntroductionTop;
    this.courseIntroductionValue = courseIntroductionValue;
    this.packUp = packUp;
    this.video = video;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings' inflate forms, this one takes no attach flag and always adds the
   * layout to parent.
   */
  @NonNull
  public static ViewLivePlaybackVerticalScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test makes a null
    // parent fail at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater attaches the inflated content to parent; the returned
    // view is ignored because bind then searches parent and everything under it.
    inflater.inflate(R.layout.view_live_playback_vertical_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLivePlaybackVerticalScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first, so the error names the first missing view.
    String missingId;
    // A break out of this labeled block skips the constructor call and falls through to the throw
    // below, carrying the name set just before it.
    missingId: {
      missingId = "courseIntroductionBg";
      ImageView courseIntroductionBg = rootView.findViewById(R.id.course_introduction_bg);
      if (courseIntroductionBg == null) {
        break missingId;
      }

      missingId = "courseIntroductionGroup";
      Group courseIntroductionGroup = rootView.findViewById(R.id.course_introduction_group);
      if (courseIntroductionGroup == null) {
        break missingId;
      }

      missingId = "courseIntroductionTitle";
      TextView courseIntroductionTitle = rootView.findViewById(R.id.course_introduction_title);
      if (courseIntroductionTitle == null) {
        break missingId;
      }

      missingId = "courseIntroductionTop";
      Space courseIntroductionTop = rootView.findViewById(R.id.course_introduction_top);
      if (courseIntroductionTop == null) {
        break missingId;
      }

      missingId = "courseIntroductionValue";
      TextView courseIntroductionValue = rootView.findViewById(R.id.course_introduction_value);
      if (courseIntroductionValue == null) {
        break missingId;
      }

      missingId = "packUp";
      TextView packUp = rootView.findViewById(R.id.pack_up);
      if (packUp == null) {
        break missingId;
      }

      missingId = "video";
      LiveReplayVideoPlayer video = rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      return new ViewLivePlaybackVerticalScreenBinding(rootView, courseIntroductionBg,
          courseIntroductionGroup, courseIntroductionTitle, courseIntroductionTop,
          courseIntroductionValue, packUp, video);
    }
    // The message carries the field name, not the resource name: a missing R.id.pack_up yields
    // "Missing required view with ID: packUp".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
