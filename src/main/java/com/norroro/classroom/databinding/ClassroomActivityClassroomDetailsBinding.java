/*
 * Inflates or wraps the classroom details layout and resolves its eighteen child views into public
 * fields, so callers can read them without their own lookups. Both inflate overloads end in bind.
 * bind searches the given root for each required view in declaration order and throws a
 * NullPointerException naming the first one that is absent. Otherwise it passes every reference
 * and the root to the private constructor, so an instance only exists when all fields are non-null
 * and the root is a ConstraintLayout.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;
import com.norroro.widget.GroupTitleTextView;

/** Builds the ViewBinding for classroom_activity_classroom_details.xml. */
public final class ClassroomActivityClassroomDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot as the view to set as
   * content or add to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor from a lookup that bind has already
   * null-checked, so readers can use it directly.
   */
  @NonNull
  public final TextView classState;

  @NonNull
  public final TextView curriculumDescribe;

  /**
   * Typed as plain View, so the layout may use any view class for this id, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View curriculumRoot;

  /**
   * An android.widget.Space, which only takes up layout room and draws nothing.
   */
  @NonNull
  public final Space curriculumRootBottomSpace;

  @NonNull
  public final TextView curriculumTitle;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView emptyTips;

  @NonNull
  public final TextView livePreview;

  @NonNull
  public final ImageView livingState;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final View playTimeLine;

  @NonNull
  public final GroupTitleTextView recordingAndBroadcastingListTitle;

  /**
   * The list is only referenced here; any adapter and layout manager must be attached by the code
   * using this binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView recyclerViewTips;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView subscription;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * succeeded.
   */
  private ClassroomActivityClassroomDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classState, @NonNull TextView curriculumDescribe,
      @NonNull View curriculumRoot, @NonNull Space curriculumRootBottomSpace,
      @NonNull TextView curriculumTitle, @NonNull TextView describe, @NonNull TextView emptyTips,
      @NonNull TextView livePreview, @NonNull ImageView livingState, @NonNull TextView playTime,
      @NonNull View playTimeLine, @NonNull GroupTitleTextView recordingAndBroadcastingListTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView recyclerViewTips,
      @NonNull TextView remainingTime, @NonNull TextView remark, @NonNull TextView subscription,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.classState = classState;
    this.curriculumDescribe = curriculumDescribe;
    this.curriculumRoot = curriculumRoot;
    this.curriculumRootBottomSpace = curriculumRootBottomSpace;
    this.curriculumTitle = curriculumTitle;
    this.describe = describe;
    this.emptyTips = emptyTips;
    this.livePreview = livePreview;
    this.livingState = livingState;
    this.playTime = playTime;
    this.playTimeLine = playTimeLine;
    this.recordingAndBroadcastingListTitle = recordingAndBroadcastingListTitle;
    this.recyclerView = recyclerView;
    this.recyclerViewTips = recyclerViewTips;
    this.remainingTime = remainingTime;
    this.remark = remark;
    this.subscription = subscription;
    this.title = title;
  }

  /**
   * Returns the same view that was passed to bind, already typed as ConstraintLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root's layout params are not derived from any
   * container; use the three-argument overload when the container is known.
   */
  @NonNull
  public static ClassroomActivityClassroomDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ClassroomActivityClassroomDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.classroom_activity_classroom_details, parent, false);
    // Attaching happens by hand after inflation so that bind still receives the layout root; on
    // false the caller must add getRoot to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomActivityClassroomDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw, with missingId already
    // set, and reaching its end means every view was found. Example: if both remark and title are
    // absent, remark is looked up first, so the error names remark.
    missingId: {
      // findViewById searches rootView and all its descendants, and the result is cast to the
      // declared type at assignment, so a view of the wrong class throws ClassCastException here
      // instead of the missing-view error.
      TextView classState = rootView.findViewById(R.id.class_state);
      if (classState == null) {
        missingId = "classState";
        break missingId;
      }

      TextView curriculumDescribe = rootView.findViewById(R.id.curriculum_describe);
      if (curriculumDescribe == null) {
        missingId = "curriculumDescribe";
        break missingId;
      }

      View curriculumRoot = rootView.findViewById(R.id.curriculum_root);
      if (curriculumRoot == null) {
        missingId = "curriculumRoot";
        break missingId;
      }

      Space curriculumRootBottomSpace = rootView.findViewById(R.id.curriculum_root_bottom_space);
      if (curriculumRootBottomSpace == null) {
        missingId = "curriculumRootBottomSpace";
        break missingId;
      }

      TextView curriculumTitle = rootView.findViewById(R.id.curriculum_title);
      if (curriculumTitle == null) {
        missingId = "curriculumTitle";
        break missingId;
      }

      TextView describe = rootView.findViewById(R.id.describe);
      if (describe == null) {
        missingId = "describe";
        break missingId;
      }

      TextView emptyTips = rootView.findViewById(R.id.empty_tips);
      if (emptyTips == null) {
        missingId = "emptyTips";
        break missingId;
      }

      TextView livePreview = rootView.findViewById(R.id.live_preview);
      if (livePreview == null) {
        missingId = "livePreview";
        break missingId;
      }

      ImageView livingState = rootView.findViewById(R.id.living_state);
      if (livingState == null) {
        missingId = "livingState";
        break missingId;
      }

      TextView playTime = rootView.findViewById(R.id.play_time);
      if (playTime == null) {
        missingId = "playTime";
        break missingId;
      }

      View playTimeLine = rootView.findViewById(R.id.play_time_line);
      if (playTimeLine == null) {
        missingId = "playTimeLine";
        break missingId;
      }

      GroupTitleTextView recordingAndBroadcastingListTitle =
          rootView.findViewById(R.id.recording_and_broadcasting_list_title);
      if (recordingAndBroadcastingListTitle == null) {
        missingId = "recordingAndBroadcastingListTitle";
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      TextView recyclerViewTips = rootView.findViewById(R.id.recycler_view_tips);
      if (recyclerViewTips == null) {
        missingId = "recyclerViewTips";
        break missingId;
      }

      TextView remainingTime = rootView.findViewById(R.id.remaining_time);
      if (remainingTime == null) {
        missingId = "remainingTime";
        break missingId;
      }

      TextView remark = rootView.findViewById(R.id.remark);
      if (remark == null) {
        missingId = "remark";
        break missingId;
      }

      TextView subscription = rootView.findViewById(R.id.subscription);
      if (subscription == null) {
        missingId = "subscription";
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      // The root cast assumes the layout's top-level element is a ConstraintLayout; any other root
      // class throws ClassCastException here.
      return new ClassroomActivityClassroomDetailsBinding((ConstraintLayout) rootView, classState,
          curriculumDescribe, curriculumRoot, curriculumRootBottomSpace, curriculumTitle, describe,
          emptyTips, livePreview, livingState, playTime, playTimeLine,
          recordingAndBroadcastingListTitle, recyclerView, recyclerViewTips, remainingTime, remark,
          subscription, title);
    }
    // Only reachable through a break, so missingId is always assigned; the message holds the Java
    // field name, not the resource name. Example: a missing R.id.play_time_line gives "Missing
    // required view with ID: playTimeLine".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
