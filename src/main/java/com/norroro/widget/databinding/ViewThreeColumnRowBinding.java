/*
 * Wraps a three-column row layout that is merged into a parent supplied by the caller, and hands
 * out typed references to its three text views and a spacer. inflate adds the layout's views
 * directly into that parent, then bind looks them up inside it, so the parent itself becomes the
 * binding's root. bind checks the four views in a fixed order and stops at the first one that is
 * absent, naming it in a NullPointerException.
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

public final class ViewThreeColumnRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView columnFirst;

  @NonNull
  public final Space columnFirstSpace;

  @NonNull
  public final TextView columnSecond;

  @NonNull
  public final TextView columnThird;

  private ViewThreeColumnRowBinding(@NonNull View rootView, @NonNull TextView columnFirst,
      @NonNull Space columnFirstSpace, @NonNull TextView columnSecond,
      @NonNull TextView columnThird) {
    this.rootView = rootView;
    this.columnFirst = columnFirst;
    this.columnFirstSpace = columnFirstSpace;
    this.columnSecond = columnSecond;
    this.columnThird = columnThird;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreeColumnRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter annotation is not enforced at runtime, so a null parent is rejected here with
    // an exception naming "parent" before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind below
    // receives parent rather than the returned view.
    inflater.inflate(R.layout.view_three_column_row, parent);
    return ViewThreeColumnRowBinding.bind(parent);
  }

  @NonNull
  public static ViewThreeColumnRowBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "columnFirst";
      TextView columnFirst = (TextView) rootView.findViewById(R.id.column_first);
      if (columnFirst == null) {
        break missingId;
      }

      missingId = "columnFirstSpace";
      Space columnFirstSpace = (Space) rootView.findViewById(R.id.column_first_space);
      if (columnFirstSpace == null) {
        break missingId;
      }

      missingId = "columnSecond";
      TextView columnSecond = (TextView) rootView.findViewById(R.id.column_second);
      if (columnSecond == null) {
        break missingId;
      }

      missingId = "columnThird";
      TextView columnThird = (TextView) rootView.findViewById(R.id.column_third);
      if (columnThird == null) {
        break missingId;
      }

      return new ViewThreeColumnRowBinding(rootView, columnFirst, columnFirstSpace, columnSecond,
          columnThird);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
