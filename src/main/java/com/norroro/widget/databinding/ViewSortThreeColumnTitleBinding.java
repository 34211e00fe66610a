/*
 * Binds the nine views of a three-column title row. These are three column texts, an up and a down
 * image for the second and third columns, and a start and an end ConstraintLayout Guideline.
 * inflate adds the layout under the caller's parent and binds that parent as root. bind checks
 * each ID in declaration order and throws on the first that is missing, so a returned binding
 * holds all nine views.
 */
package com.norroro.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.norroro.widget.R;

public final class ViewSortThreeColumnTitleBinding implements ViewBinding {
  /**
   * 原始视图
   */
  @NonNull
  private final View rootView;

  /**
   * 视图名称 column_first
   */
  @NonNull
  public final TextView columnFirst;

  /**
   * 视图名称 column_second
   */
  @NonNull
  public final TextView columnSecond;

  /**
   * 视图名称 column_second_down
   */
  @NonNull
  public final ImageView columnSecondDown;

  /**
   * 视图名称 column_second_up
   */
  @NonNull
  public final ImageView columnSecondUp;

  /**
   * 视图名称 column_third
   */
  @NonNull
  public final TextView columnThird;

  /**
   * 视图名称 column_third_down
   */
  @NonNull
  public final ImageView columnThirdDown;

  /**
   * 视图名称 column_third_up
   */
  @NonNull
  public final ImageView columnThirdUp;

  /**
   * 视图名称 end_guide_line
   */
  @NonNull
  public final Guideline endGuideLine;

  /**
   * 视图名称 start_guide_line
   */
  @NonNull
  public final Guideline startGuideLine;

  /**
   * Only bind calls this, so the NonNull fields are set only from lookups that succeeded.
   */
  private ViewSortThreeColumnTitleBinding(@NonNull View rootView, @NonNull TextView columnFirst,
      @NonNull TextView columnSecond, @NonNull ImageView columnSecondDown,
      @NonNull ImageView columnSecondUp, @NonNull TextView columnThird,
      @NonNull ImageView columnThirdDown, @NonNull ImageView columnThirdUp,
      @NonNull Guideline endGuideLine, @NonNull Guideline startGuideLine) {
    this.rootView = rootView;
    this.columnFirst = columnFirst;
    this.columnSecond = columnSecond;
    this.columnSecondDown = columnSecondDown;
    this.columnSecondUp = columnSecondUp;
    this.columnThird = columnThird;
    this.columnThirdDown = columnThirdDown;
    this.columnThirdUp = columnThirdUp;
    this.endGuideLine = endGuideLine;
    this.startGuideLine = startGuideLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSortThreeColumnTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks at runtime, because the annotation alone does not stop a Java caller from passing
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Content is attached straight to parent, which is why bind searches parent and getRoot later
    // returns it.
    inflater.inflate(R.layout.view_sort_three_column_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSortThreeColumnTitleBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // missingId is updated before each lookup, so breaking out leaves the name of the first view
    // not found. The lookups after it are not attempted.
    missingId: {
      missingId = "columnFirst";
      TextView columnFirst = rootView.findViewById(R.id.column_first);
      if (columnFirst == null) {
        break missingId;
      }

      missingId = "columnSecond";
      TextView columnSecond = rootView.findViewById(R.id.column_second);
      if (columnSecond == null) {
        break missingId;
      }

      missingId = "columnSecondDown";
      ImageView columnSecondDown = rootView.findViewById(R.id.column_second_down);
      if (columnSecondDown == null) {
        break missingId;
      }

      missingId = "columnSecondUp";
      ImageView columnSecondUp = rootView.findViewById(R.id.column_second_up);
      if (columnSecondUp == null) {
        break missingId;
      }

      missingId = "columnThird";
      TextView columnThird = rootView.findViewById(R.id.column_third);
      if (columnThird == null) {
        break missingId;
      }

      missingId = "columnThirdDown";
      ImageView columnThirdDown = rootView.findViewById(R.id.column_third_down);
      if (columnThirdDown == null) {
        break missingId;
      }

      missingId = "columnThirdUp";
      ImageView columnThirdUp = rootView.findViewById(R.id.column_third_up);
      if (columnThirdUp == null) {
        break missingId;
      }

      missingId = "endGuideLine";
      // The assignment casts to Guideline, so a view of another class with this ID throws
      // ClassCastException, not the missing-view exception.
      Guideline endGuideLine = rootView.findViewById(R.id.end_guide_line);
      if (endGuideLine == null) {
        break missingId;
      }

      missingId = "startGuideLine";
      Guideline startGuideLine = rootView.findViewById(R.id.start_guide_line);
      if (startGuideLine == null) {
        break missingId;
      }

      return new ViewSortThreeColumnTitleBinding(rootView, columnFirst, columnSecond,
          columnSecondDown, columnSecondUp, columnThird, columnThirdDown, columnThirdUp,
          endGuideLine, startGuideLine);
    }
    // Only a failed lookup reaches this line, and the message appends the field name held in
    // missingId.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
