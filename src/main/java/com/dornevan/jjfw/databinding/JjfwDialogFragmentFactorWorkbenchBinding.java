/*
 * Gives typed, final references to thirteen views of the jjfw_dialog_fragment_factor_workbench
 * layout, among them a RecyclerView and three plain View references. Both inflate methods inflate
 * that layout and pass the root to bind. bind finds each view by ID inside that root, in the order
 * the fields are declared. The binding is built only when all thirteen are found; the first
 * missing view ends the search with a NullPointerException carrying its binding name.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwDialogFragmentFactorWorkbenchBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to ConstraintLayout, and is what getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTypeIntersection;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View addTypeRoot;

  @NonNull
  public final TextView addTypeUnion;

  @NonNull
  public final View bottomLine;

  /**
   * Uses the same R.id.date_value as JjfwActivityResultBinding, but bind searches only this root's
   * tree, so it resolves to the view inside this layout.
   */
  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TextView factorSizeTips;

  @NonNull
  public final TextView factorWorkbenchTitle;

  @NonNull
  public final TextView generateData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveMyPlan;

  @NonNull
  public final TextView selectedFactor;

  @NonNull
  public final TextView selectedFactorTitle;

  @NonNull
  public final View topLine;

  /**
   * Argument order must match the order in bind's constructor call, since adjacent parameters
   * share types and a swap would still compile.
   */
  private JjfwDialogFragmentFactorWorkbenchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTypeIntersection, @NonNull View addTypeRoot,
      @NonNull TextView addTypeUnion, @NonNull View bottomLine, @NonNull TextView dateValue,
      @NonNull TextView factorSizeTips, @NonNull TextView factorWorkbenchTitle,
      @NonNull TextView generateData, @NonNull RecyclerView recyclerView,
      @NonNull TextView saveMyPlan, @NonNull TextView selectedFactor,
      @NonNull TextView selectedFactorTitle, @NonNull View topLine) {
    this.rootView = rootView;
    this.addTypeIntersection = addTypeIntersection;
    this.addTypeRoot = addTypeRoot;
    this.addTypeUnion = addTypeUnion;
    this.bottomLine = bottomLine;
    this.dateValue = dateValue;
    this.factorSizeTips = factorSizeTips;
    this.factorWorkbenchTitle = factorWorkbenchTitle;
    this.generateData = generateData;
    this.recyclerView = recyclerView;
    this.saveMyPlan = saveMyPlan;
    this.selectedFactor = selectedFactor;
    this.selectedFactorTitle = selectedFactorTitle;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JjfwDialogFragmentFactorWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JjfwDialogFragmentFactorWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the explicit addView below does the attaching, and it throws a
    // NullPointerException if asked to attach to a null parent.
    View root = inflater.inflate(R.layout.jjfw_dialog_fragment_factor_workbench, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after addView, so a missing child is reported only after the root has joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static JjfwDialogFragmentFactorWorkbenchBinding bind(@NonNull View rootView) {
    // The binding name of each view is recorded before its lookup, so a missing one is reported by name.
    String missingName;
    // Each null lookup breaks out of this labeled block to the throw below, skipping the
    // constructor.
    missingId: {
      // missingName is set before every lookup so it is definitely assigned at the throw. Example:
      // if only save_my_plan is absent, the first nine lookups pass and the message ends in
      // saveMyPlan.
      missingName = "addTypeIntersection";
      TextView addTypeIntersection = rootView.findViewById(R.id.add_type_intersection);
      if (addTypeIntersection == null) {
        break missingId;
      }

      missingName = "addTypeRoot";
      View addTypeRoot = rootView.findViewById(R.id.add_type_root);
      if (addTypeRoot == null) {
        break missingId;
      }

      missingName = "addTypeUnion";
      TextView addTypeUnion = rootView.findViewById(R.id.add_type_union);
      if (addTypeUnion == null) {
        break missingId;
      }

      missingName = "bottomLine";
      View bottomLine = rootView.findViewById(R.id.bottom_line);
      if (bottomLine == null) {
        break missingId;
      }

      missingName = "dateValue";
      TextView dateValue = rootView.findViewById(R.id.date_value);
      if (dateValue == null) {
        break missingId;
      }

      missingName = "factorSizeTips";
      TextView factorSizeTips = rootView.findViewById(R.id.factor_size_tips);
      if (factorSizeTips == null) {
        break missingId;
      }

      missingName = "factorWorkbenchTitle";
      TextView factorWorkbenchTitle = rootView.findViewById(R.id.factor_workbench_title);
      if (factorWorkbenchTitle == null) {
        break missingId;
      }

      missingName = "generateData";
      TextView generateData = rootView.findViewById(R.id.generate_data);
      if (generateData == null) {
        break missingId;
      }

      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingName = "saveMyPlan";
      TextView saveMyPlan = rootView.findViewById(R.id.save_my_plan);
      if (saveMyPlan == null) {
        break missingId;
      }

      missingName = "selectedFactor";
      TextView selectedFactor = rootView.findViewById(R.id.selected_factor);
      if (selectedFactor == null) {
        break missingId;
      }

      missingName = "selectedFactorTitle";
      TextView selectedFactorTitle = rootView.findViewById(R.id.selected_factor_title);
      if (selectedFactorTitle == null) {
        break missingId;
      }

      missingName = "topLine";
      View topLine = rootView.findViewById(R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a ConstraintLayout, even after
      // all thirteen lookups succeed.
      return new JjfwDialogFragmentFactorWorkbenchBinding((ConstraintLayout) rootView,
          addTypeIntersection, addTypeRoot, addTypeUnion, bottomLine, dateValue, factorSizeTips,
          factorWorkbenchTitle, generateData, recyclerView, saveMyPlan, selectedFactor,
          selectedFactorTitle, topLine);
    }
    // Only reached via break; the message uses the binding name, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
