/*
 * Holds typed references to the five views of a row layout: four text columns and a spacer.
 * inflate adds the layout's content to the caller's parent and passes that parent to bind, so the
 * parent becomes the root. bind looks up each view beneath the root and throws, naming the first
 * view it cannot find, before any binding is built.
 */
package com.norroro.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.widget.R;

public final class ViewFourColumnRowBinding implements ViewBinding {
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
   * 视图名称 column_first_space
   */
  @NonNull
  public final Space columnFirstSpace;

  /**
   * 视图名称 column_fourth
   */
  @NonNull
  public final TextView columnFourth;

  /**
   * 视图名称 column_second
   */
  @NonNull
  public final TextView columnSecond;

  /**
   * 视图名称 column_third
   */
  @NonNull
  public final TextView columnThird;

  /**
   * Only bind calls this, and only after every lookup returned non-null, which keeps the NonNull
   * promise on each public field.
   */
  private ViewFourColumnRowBinding(@NonNull View rootView, @NonNull TextView columnFirst,
      @NonNull Space columnFirstSpace, @NonNull TextView columnFourth,
      @NonNull TextView columnSecond, @NonNull TextView columnThird) {
    this.rootView = rootView;
    this.columnFirst = columnFirst;
    this.columnFirstSpace = columnFirstSpace;
    this.columnFourth = columnFourth;
    this.columnSecond = columnSecond;
    this.columnThird = columnThird;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFourColumnRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop Java callers from passing null, so this check raises an
    // exception that names the parameter before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, which is why bind receives parent
    // instead of a returned view.
    inflater.inflate(R.layout.view_four_column_row, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFourColumnRowBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each step records its field name before the lookup, so a null result breaks out with the
    // name of the first missing view. Views after it are not looked up.
    missingId: {
      missingId = "columnFirst";
      TextView columnFirst = rootView.findViewById(R.id.column_first);
      if (columnFirst == null) {
        break missingId;
      }

      missingId = "columnFirstSpace";
      Space columnFirstSpace = rootView.findViewById(R.id.column_first_space);
      if (columnFirstSpace == null) {
        break missingId;
      }

      missingId = "columnFourth";
      TextView columnFourth = rootView.findViewById(R.id.column_fourth);
      if (columnFourth == null) {
        break missingId;
      }

      missingId = "columnSecond";
      TextView columnSecond = rootView.findViewById(R.id.column_second);
      if (columnSecond == null) {
        break missingId;
      }

      missingId = "columnThird";
      TextView columnThird = rootView.findViewById(R.id.column_third);
      if (columnThird == null) {
        break missingId;
      }

      return new ViewFourColumnRowBinding(rootView, columnFirst, columnFirstSpace, columnFourth,
          columnSecond, columnThird);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
