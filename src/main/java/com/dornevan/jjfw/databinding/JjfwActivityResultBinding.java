/*
 * Gives typed, final references to ten views of the jjfw_activity_result layout. Both inflate
 * methods inflate that layout and hand its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks the views up by ID in a fixed order. It builds the binding only
 * when every lookup succeeds; otherwise it throws a NullPointerException naming the first missing
 * view.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;
import com.dornevan.jjfw.result.JjfwRankListView;

public final class JjfwActivityResultBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; getRoot returns this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TextView filterBySection;

  @NonNull
  public final ImageView filterBySectionChecked;

  @NonNull
  public final TextView filterBySectionNumber;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView progressView;

  @NonNull
  public final TextView selectedTitleTips;

  @NonNull
  public final JjfwRankListView stockListView;

  @NonNull
  public final View topLine;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private JjfwActivityResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTitle, @NonNull TextView dateValue, @NonNull TextView filterBySection,
      @NonNull ImageView filterBySectionChecked, @NonNull TextView filterBySectionNumber,
      @NonNull TextView noData, @NonNull TextView progressView,
      @NonNull TextView selectedTitleTips, @NonNull JjfwRankListView stockListView,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.filterBySection = filterBySection;
    this.filterBySectionChecked = filterBySectionChecked;
    this.filterBySectionNumber = filterBySectionNumber;
    this.noData = noData;
    this.progressView = progressView;
    this.selectedTitleTips = selectedTitleTips;
    this.stockListView = stockListView;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root and returns it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so parent only supplies LayoutParams. Attaching is left to the
    // addView below, which throws a NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.jjfw_activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static JjfwActivityResultBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    // A null lookup breaks out of this block to the throw; only a pass that finds all ten views
    // returns from inside.
    missingId: {
      // Assigning before each break keeps missingName definitely assigned at the throw. Example:
      // with date_title present and date_value absent, the message ends in dateValue, which is the
      // binding name, not the resource name.
      missingName = "dateTitle";
      TextView dateTitle = rootView.findViewById(R.id.date_title);
      if (dateTitle == null) {
        break missingId;
      }

      missingName = "dateValue";
      TextView dateValue = rootView.findViewById(R.id.date_value);
      if (dateValue == null) {
        break missingId;
      }

      missingName = "filterBySection";
      TextView filterBySection = rootView.findViewById(R.id.filter_by_section);
      if (filterBySection == null) {
        break missingId;
      }

      missingName = "filterBySectionChecked";
      ImageView filterBySectionChecked = rootView.findViewById(R.id.filter_by_section_checked);
      if (filterBySectionChecked == null) {
        break missingId;
      }

      missingName = "filterBySectionNumber";
      TextView filterBySectionNumber = rootView.findViewById(R.id.filter_by_section_number);
      if (filterBySectionNumber == null) {
        break missingId;
      }

      missingName = "noData";
      TextView noData = rootView.findViewById(R.id.no_data);
      if (noData == null) {
        break missingId;
      }

      missingName = "progressView";
      TextView progressView = rootView.findViewById(R.id.progress_view);
      if (progressView == null) {
        break missingId;
      }

      missingName = "selectedTitleTips";
      TextView selectedTitleTips = rootView.findViewById(R.id.selected_title_tips);
      if (selectedTitleTips == null) {
        break missingId;
      }

      missingName = "stockListView";
      JjfwRankListView stockListView = rootView.findViewById(R.id.stock_list_view);
      if (stockListView == null) {
        break missingId;
      }

      missingName = "topLine";
      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all ten
      // children were found.
      return new JjfwActivityResultBinding((ConstraintLayout) rootView, dateTitle, dateValue,
          filterBySection, filterBySectionChecked, filterBySectionNumber, noData, progressView,
          selectedTitleTips, stockListView, topLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
