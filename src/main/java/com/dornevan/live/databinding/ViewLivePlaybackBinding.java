/*
 * Binds the live playback layout by inflating it straight into a required parent and then binding
 * that parent, so the binding's root is the parent itself rather than a new view. bind finds seven
 * children in field order and throws naming the first one missing. They are a replay video player,
 * a course introduction group with its background, title, value and spacer, and a pack-up text.
 * Unlike the other bindings here, there is no detached inflate and no attachToParent flag.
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

public final class ViewLivePlaybackBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever parent was passed to inflate, or any view
   * passed to bind.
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

  private ViewLivePlaybackBinding(@NonNull View rootView,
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

  @NonNull
  public static ViewLivePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it; a null parent fails here
    // rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, the two-argument inflate attaches the inflated content to it, and the
    // return value is ignored. bind then searches the parent for the children.
    inflater.inflate(R.layout.view_live_playback, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLivePlaybackBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // Every lookup sets missingId first, and a null result breaks to the throw. For example, a
    // parent without a video child reports "video" after the six earlier views were found.
    missingId: {
      missingId = "courseIntroductionBg";
      ImageView courseIntroductionBg = (ImageView) rootView.findViewById(R.id.course_introduction_bg);
      if (courseIntroductionBg == null) {
        break missingId;
      }

      missingId = "courseIntroductionGroup";
      Group courseIntroductionGroup = (Group) rootView.findViewById(R.id.course_introduction_group);
      if (courseIntroductionGroup == null) {
        break missingId;
      }

      missingId = "courseIntroductionTitle";
      TextView courseIntroductionTitle =
          (TextView) rootView.findViewById(R.id.course_introduction_title);
      if (courseIntroductionTitle == null) {
        break missingId;
      }

      missingId = "courseIntroductionTop";
      Space courseIntroductionTop = (Space) rootView.findViewById(R.id.course_introduction_top);
      if (courseIntroductionTop == null) {
        break missingId;
      }

      missingId = "courseIntroductionValue";
      TextView courseIntroductionValue =
          (TextView) rootView.findViewById(R.id.course_introduction_value);
      if (courseIntroductionValue == null) {
        break missingId;
      }

      missingId = "packUp";
      TextView packUp = (TextView) rootView.findViewById(R.id.pack_up);
      if (packUp == null) {
        break missingId;
      }

      missingId = "video";
      LiveReplayVideoPlayer video = (LiveReplayVideoPlayer) rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      // The root is not cast, so any View holding all seven children qualifies.
      return new ViewLivePlaybackBinding(rootView, courseIntroductionBg, courseIntroductionGroup,
          courseIntroductionTitle, courseIntroductionTop, courseIntroductionValue, packUp, video);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
