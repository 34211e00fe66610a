/*
 * Wraps the classroom fragment layout, whose root is a SmartRefreshLayout from the SmartRefresh
 * library holding a Banner, three RecyclerViews, a group title and several plain views. The flow
 * matches the other bindings: inflate without attaching, optionally call addView on the parent,
 * then bind. bind resolves all eight children in declaration order and either builds the instance
 * or throws a NullPointerException naming the first one missing. Callers reach the refresh
 * container through getRoot and the inner ConstraintLayout through contentView.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.classroom.R;
import com.norroro.widget.GroupTitleTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/** Builds the ViewBinding for classroom_fragment_classroom.xml. */
public final class ClassroomFragmentClassroomBinding implements ViewBinding {
  /**
   * Typed as SmartRefreshLayout, so getRoot gives callers the refresh API without a cast.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Banner from the com.youth.banner library, found anywhere below the root.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final View bannerLine;

  /**
   * Three separate RecyclerViews are held here, and each is configured on its own; nothing in this
   * class links them.
   */
  @NonNull
  public final RecyclerView classesList;

  @NonNull
  public final RecyclerView classesTypeList;

  /**
   * A ConstraintLayout nested inside the refresh root and distinct from getRoot, so changes to the
   * content area go through this field.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final RecyclerView recordingAndBroadcastingList;

  @NonNull
  public final GroupTitleTextView recordingAndBroadcastingListTitle;

  @NonNull
  public final View topSpace;

  private ClassroomFragmentClassroomBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull Banner banner, @NonNull View bannerLine, @NonNull RecyclerView classesList,
      @NonNull RecyclerView classesTypeList, @NonNull ConstraintLayout contentView,
      @NonNull RecyclerView recordingAndBroadcastingList,
      @NonNull GroupTitleTextView recordingAndBroadcastingListTitle, @NonNull View topSpace) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerLine = bannerLine;
    this.classesList = classesList;
    this.classesTypeList = classesTypeList;
    this.contentView = contentView;
    this.recordingAndBroadcastingList = recordingAndBroadcastingList;
    this.recordingAndBroadcastingListTitle = recordingAndBroadcastingListTitle;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until one is added
   * later.
   */
  @NonNull
  public static ClassroomFragmentClassroomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomFragmentClassroomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the SmartRefreshLayout itself, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.classroom_fragment_classroom, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomFragmentClassroomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // Lookups run in declaration order, so banner is the one reported when several ids are
      // missing together.
      Banner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        missingId = "banner";
        break missingId;
      }

      View bannerLine = rootView.findViewById(R.id.banner_line);
      if (bannerLine == null) {
        missingId = "bannerLine";
        break missingId;
      }

      RecyclerView classesList = rootView.findViewById(R.id.classes_list);
      if (classesList == null) {
        missingId = "classesList";
        break missingId;
      }

      RecyclerView classesTypeList = rootView.findViewById(R.id.classes_type_list);
      if (classesTypeList == null) {
        missingId = "classesTypeList";
        break missingId;
      }

      // The result is cast to ConstraintLayout at assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      ConstraintLayout contentView = rootView.findViewById(R.id.content_view);
      if (contentView == null) {
        missingId = "contentView";
        break missingId;
      }

      RecyclerView recordingAndBroadcastingList =
          rootView.findViewById(R.id.recording_and_broadcasting_list);
      if (recordingAndBroadcastingList == null) {
        missingId = "recordingAndBroadcastingList";
        break missingId;
      }

      GroupTitleTextView recordingAndBroadcastingListTitle =
          rootView.findViewById(R.id.recording_and_broadcasting_list_title);
      if (recordingAndBroadcastingListTitle == null) {
        missingId = "recordingAndBroadcastingListTitle";
        break missingId;
      }

      View topSpace = rootView.findViewById(R.id.top_space);
      if (topSpace == null) {
        missingId = "topSpace";
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a SmartRefreshLayout, for example if
      // it is wrapped in another container.
      return new ClassroomFragmentClassroomBinding((SmartRefreshLayout) rootView, banner, bannerLine,
          classesList, classesTypeList, contentView, recordingAndBroadcastingList,
          recordingAndBroadcastingListTitle, topSpace);
    }
    // Reached only after a break, so missingId names the Java field, such as topSpace for
    // R.id.top_space.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
