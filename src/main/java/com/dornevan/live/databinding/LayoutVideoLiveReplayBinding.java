/*
 * Holds typed references to the views of the R.layout.layout_video_live_replay layout, whose root
 * is a RelativeLayout, so callers reach the replay player's controls without their own
 * findViewById calls. Both inflate overloads end in bind, which looks up twenty views by id in a
 * fixed order and passes them to the private constructor. Callers can also call bind directly on a
 * view inflated elsewhere. After bind returns, every public field is set and final, and getRoot
 * hands back the same root view that was bound.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.widget.SubscriptionStateView;

import moe.codeest.enviews.ENDownloadView;

public final class LayoutVideoLiveReplayBinding implements ViewBinding {
  /**
   * The view passed to bind, kept after the cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final android.widget.ProgressBar bottomProgressbar;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView ivCenterStatus;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final SubscriptionStateView liveReplayFollowStateView;

  /**
   * Typed here as the library's ENDownloadView, while LivingLayoutLoadingBinding reads the same
   * R.id.loading as an ImageView; each binding's field type follows its own layout.
   */
  @NonNull
  public final ENDownloadView loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final android.widget.SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ImageView start;

  @NonNull
  public final android.widget.RelativeLayout surfaceContainer;

  @NonNull
  public final android.widget.RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIvLivingIcon;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView viewReplaySeeNumber;

  /**
   * Private, so bind is the only way to build an instance, and no instance ever exists with a null
   * field.
   */
  private LayoutVideoLiveReplayBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView back,
      @NonNull ImageView backTiny,
      @NonNull android.widget.ProgressBar bottomProgressbar,
      @NonNull TextView current,
      @NonNull ImageView fullscreen,
      @NonNull ImageView ivCenterStatus, @NonNull LinearLayout layoutBottom,
      @NonNull ConstraintLayout layoutTop,
      @NonNull SubscriptionStateView liveReplayFollowStateView,
      @NonNull ENDownloadView loading,
      @NonNull ImageView lockScreen,
      @NonNull android.widget.SeekBar progress,
      @NonNull ImageView smallClose,
      @NonNull ImageView start,
      @NonNull android.widget.RelativeLayout surfaceContainer,
      @NonNull android.widget.RelativeLayout thumb,
      @NonNull TextView title,
      @NonNull ImageView titleIvLivingIcon,
      @NonNull TextView total,
      @NonNull TextView viewReplaySeeNumber) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.current = current;
    this.fullscreen = fullscreen;
    this.ivCenterStatus = ivCenterStatus;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.liveReplayFollowStateView = liveReplayFollowStateView;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.progress = progress;
    this.smallClose = smallClose;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.titleIvLivingIcon = titleIvLivingIcon;
    this.total = total;
    this.viewReplaySeeNumber = viewReplaySeeNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoLiveReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoLiveReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build layout params
    // for the root from that parent, and leaves attaching to the explicit check below.
    View root = inflater.inflate(R.layout.layout_video_live_replay, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Every route through inflate ends in bind, so a layout lacking any required id fails here
    // rather than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static LayoutVideoLiveReplayBinding bind(@NonNull View rootView) {
    // Names the field of the first view that is missing.
    String missingId;
    // The labeled block runs each lookup in turn; a null result breaks out to the throw, and only
    // a complete set of views reaches the return.
    missingId: {
      // missingId is updated before each lookup, so when a break happens it names the field whose
      // view was not found; views later in the order are never checked, so only the first missing
      // one is reported.
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "backTiny";
      ImageView backTiny = rootView.findViewById(R.id.back_tiny);
      if (backTiny == null) {
        break missingId;
      }

      missingId = "bottomProgressbar";
      // findViewById searches rootView and its descendants; a view with this id but a different
      // class makes the assignment throw ClassCastException instead of breaking.
      android.widget.ProgressBar bottomProgressbar = rootView.findViewById(R.id.bottom_progressbar);
      if (bottomProgressbar == null) {
        break missingId;
      }

      missingId = "current";
      TextView current = rootView.findViewById(R.id.current);
      if (current == null) {
        break missingId;
      }

      missingId = "fullscreen";
      ImageView fullscreen = rootView.findViewById(R.id.fullscreen);
      if (fullscreen == null) {
        break missingId;
      }

      missingId = "ivCenterStatus";
      ImageView ivCenterStatus = rootView.findViewById(R.id.iv_center_status);
      if (ivCenterStatus == null) {
        break missingId;
      }

      missingId = "layoutBottom";
      LinearLayout layoutBottom = rootView.findViewById(R.id.layout_bottom);
      if (layoutBottom == null) {
        break missingId;
      }

      missingId = "layoutTop";
      ConstraintLayout layoutTop = rootView.findViewById(R.id.layout_top);
      if (layoutTop == null) {
        break missingId;
      }

      missingId = "liveReplayFollowStateView";
      SubscriptionStateView liveReplayFollowStateView = rootView.findViewById(R.id.live_replay_follow_state_view);
      if (liveReplayFollowStateView == null) {
        break missingId;
      }

      missingId = "loading";
      ENDownloadView loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "lockScreen";
      ImageView lockScreen = rootView.findViewById(R.id.lock_screen);
      if (lockScreen == null) {
        break missingId;
      }

      missingId = "progress";
      android.widget.SeekBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "smallClose";
      ImageView smallClose = rootView.findViewById(R.id.small_close);
      if (smallClose == null) {
        break missingId;
      }

      missingId = "start";
      ImageView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      missingId = "surfaceContainer";
      android.widget.RelativeLayout surfaceContainer = rootView.findViewById(R.id.surface_container);
      if (surfaceContainer == null) {
        break missingId;
      }

      missingId = "thumb";
      android.widget.RelativeLayout thumb = rootView.findViewById(R.id.thumb);
      if (thumb == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "titleIvLivingIcon";
      ImageView titleIvLivingIcon = rootView.findViewById(R.id.title_iv_living_icon);
      if (titleIvLivingIcon == null) {
        break missingId;
      }

      missingId = "total";
      TextView total = rootView.findViewById(R.id.total);
      if (total == null) {
        break missingId;
      }

      missingId = "viewReplaySeeNumber";
      TextView viewReplaySeeNumber = rootView.findViewById(R.id.view_replay_see_number);
      if (viewReplaySeeNumber == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; any other root type fails here with
      // ClassCastException, even after all twenty lookups succeeded.
      return new LayoutVideoLiveReplayBinding((RelativeLayout) rootView, back, backTiny,
          bottomProgressbar, current, fullscreen, ivCenterStatus, layoutBottom, layoutTop,
          liveReplayFollowStateView, loading, lockScreen, progress, smallClose, start,
          surfaceContainer, thumb, title, titleIvLivingIcon, total, viewReplaySeeNumber);
    }
    // Reached only through a break; for example, a layout without R.id.lock_screen yields a
    // message ending in lockScreen, because back through loading were all found first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
