/*
 * Wraps the main classroom fragment layout, a ConstraintLayout root that holds a text view, a
 * Material TabLayout and a ViewPager2. bind resolves the three children in order and throws a
 * NullPointerException naming the first one missing; otherwise the private constructor stores
 * them. The binding only holds references: nothing here connects tabLayout to viewPager2, so any
 * pairing of tabs and pages is up to the code using it.
 */
package com.norroro.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norroro.classroom.R;

/** Builds the ViewBinding for classroom_fragment_main.xml. */
public final class ClassroomFragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView preview;

  /**
   * Material Components TabLayout, typed so callers can add tabs without a cast.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * ViewPager2 from AndroidX, which needs an adapter set by the caller before it shows pages.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  private ClassroomFragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView preview,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.preview = preview;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomFragmentMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomFragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; the parent, when given, only
    // shapes its layout params until addView below.
    View root = inflater.inflate(R.layout.classroom_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomFragmentMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      // preview is looked up first, so it is the name reported if every id is missing.
      TextView preview = rootView.findViewById(R.id.preview);
      if (preview == null) {
        missingId = "preview";
        break missingId;
      }

      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        missingId = "tabLayout";
        break missingId;
      }

      ViewPager2 viewPager2 = rootView.findViewById(R.id.view_pager2);
      if (viewPager2 == null) {
        missingId = "viewPager2";
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ClassroomFragmentMainBinding((ConstraintLayout) rootView, preview, tabLayout,
          viewPager2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
