/*
 * Gives typed access to the private-room waiting screen's views, whose layout root must be a
 * NestedScrollView. Either inflate overload creates the layout without letting the inflater attach
 * it, adds it to the parent itself if asked, and then hands the new root to bind. bind resolves
 * ten required IDs in a fixed order. It builds the binding only when all ten are found, and
 * otherwise throws with the name of the first missing field.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;
import com.dornevan.live.widget.SubscriptionStateView;

public final class ViewLivingPrivateWaitGroupBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot needs no cast; bind performs that cast once, when the
   * instance is built.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Group excitingPlaybackGroup;

  @NonNull
  public final RecyclerView excitingPlaybackRecyclerView;

  @NonNull
  public final View excitingPlaybackRight;

  @NonNull
  public final TextView excitingPlaybackTitle;

  @NonNull
  public final View excitingPlaybackTitleLeft;

  @NonNull
  public final TextView introductionRoom;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final TextView preview;

  @NonNull
  public final SubscriptionStateView subscriptionStateView;

  private ViewLivingPrivateWaitGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull Group excitingPlaybackGroup, @NonNull RecyclerView excitingPlaybackRecyclerView,
      @NonNull View excitingPlaybackRight, @NonNull TextView excitingPlaybackTitle,
      @NonNull View excitingPlaybackTitleLeft, @NonNull TextView introductionRoom,
      @NonNull ImageView liveIcon, @NonNull TextView liveTitle, @NonNull TextView preview,
      @NonNull SubscriptionStateView subscriptionStateView) {
    this.rootView = rootView;
    this.excitingPlaybackGroup = excitingPlaybackGroup;
    this.excitingPlaybackRecyclerView = excitingPlaybackRecyclerView;
    this.excitingPlaybackRight = excitingPlaybackRight;
    this.excitingPlaybackTitle = excitingPlaybackTitle;
    this.excitingPlaybackTitleLeft = excitingPlaybackTitleLeft;
    this.introductionRoom = introductionRoom;
    this.liveIcon = liveIcon;
    this.liveTitle = liveTitle;
    this.preview = preview;
    this.subscriptionStateView = subscriptionStateView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivingPrivateWaitGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root. With no parent, the root gets no layout params from one, and
    // the root is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLivingPrivateWaitGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params for the new root.
    // Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_living_private_wait_group, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it; with a
    // null parent that call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivingPrivateWaitGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is not found.
    int id;
    String missingId;
    // Fields are looked up in declaration order, and the first null ends the block with missingId
    // set. For example, if liveIcon and preview are both absent, the message names liveIcon.
    missingId: {
      id = R.id.exciting_playback_group;
      missingId = "excitingPlaybackGroup";
      Group excitingPlaybackGroup = rootView.findViewById(id);
      if (excitingPlaybackGroup == null) {
        break missingId;
      }

      id = R.id.exciting_playback_recycler_view;
      missingId = "excitingPlaybackRecyclerView";
      RecyclerView excitingPlaybackRecyclerView = rootView.findViewById(id);
      if (excitingPlaybackRecyclerView == null) {
        break missingId;
      }

      id = R.id.exciting_playback_right;
      missingId = "excitingPlaybackRight";
      View excitingPlaybackRight = rootView.findViewById(id);
      if (excitingPlaybackRight == null) {
        break missingId;
      }

      id = R.id.exciting_playback_title;
      missingId = "excitingPlaybackTitle";
      TextView excitingPlaybackTitle = rootView.findViewById(id);
      if (excitingPlaybackTitle == null) {
        break missingId;
      }

      id = R.id.exciting_playback_title_left;
      missingId = "excitingPlaybackTitleLeft";
      View excitingPlaybackTitleLeft = rootView.findViewById(id);
      if (excitingPlaybackTitleLeft == null) {
        break missingId;
      }

      id = R.id.introduction_room;
      missingId = "introductionRoom";
      TextView introductionRoom = rootView.findViewById(id);
      if (introductionRoom == null) {
        break missingId;
      }

      id = R.id.live_icon;
      missingId = "liveIcon";
      ImageView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.live_title;
      missingId = "liveTitle";
      TextView liveTitle = rootView.findViewById(id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.preview;
      missingId = "preview";
      TextView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.subscription_state_view;
      missingId = "subscriptionStateView";
      SubscriptionStateView subscriptionStateView = rootView.findViewById(id);
      if (subscriptionStateView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a root that is not a
      // NestedScrollView, even when all ten views were found beneath it.
      return new ViewLivingPrivateWaitGroupBinding((NestedScrollView) rootView,
          excitingPlaybackGroup, excitingPlaybackRecyclerView, excitingPlaybackRight,
          excitingPlaybackTitle, excitingPlaybackTitleLeft, introductionRoom, liveIcon, liveTitle,
          preview, subscriptionStateView);
    }
    // Reached only through a break, so missingId holds the name set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
