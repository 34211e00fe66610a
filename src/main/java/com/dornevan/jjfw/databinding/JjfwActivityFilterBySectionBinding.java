/*
 * Holds typed references to the views of the jjfw_activity_filter_by_section layout, whose root
 * must be a ConstraintLayout. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up twenty-one child views by ID in a fixed order and either builds the binding
 * from all of them or throws, naming the first one it could not find. After that, callers read the
 * public final fields directly, and getRoot hands back the whole inflated tree.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;
import com.dornevan.widget.StockSearchEditText;
import com.norroro.widget.LabelsView;

/**
 * Implementing ViewBinding makes getRoot the one contract shared with other bindings, and every
 * other member is specific to this layout. Instances come only from bind, so a binding object
 * always has all its fields set.
 */
public final class JjfwActivityFilterBySectionBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot, which returns it already typed as
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Each public field name is the camelCase form of its XML ID, for example bk_name_input
     * becomes bkNameInput, and hot_search_lables becomes hotSearchLables.
     */
    public final StockSearchEditText bkNameInput;
    public final View bottomLine;
    public final TextView cancel;
    public final TextView chgPctTitle;
    public final ImageView chgPctTitleDown;
    public final ImageView chgPctTitleUp;
    public final TextView confirm;
    public final TextView date;
    /**
     * Typed as plain View because bind fetches it without a cast, so the layout may use any view
     * class for this ID.
     */
    public final View factorWorkbenchRoot;
    public final LabelsView hotSearchLables;
    public final TextView noData;
    public final RecyclerView recyclerView;
    /**
     * A ConstraintLayout Group only toggles the visibility of the views it references and does not
     * contain them, so the referenced views are still reached through their own fields.
     */
    public final Group recyclerViewGroup;
    public final View recyclerViewTitle;
    public final NestedScrollView selectedBkRoot;
    public final TextView selectedBkType;
    public final TextView stockCountTitle;
    public final ImageView stockCountTitleDown;
    public final ImageView stockCountTitleUp;
    public final View topLine;
    public final TextView tvCategory;

    /**
     * Private, so bind is the only caller, and bind has already checked every argument for null.
     */
    private JjfwActivityFilterBySectionBinding(ConstraintLayout rootView, StockSearchEditText bkNameInput, View bottomLine, TextView cancel, TextView chgPctTitle, ImageView chgPctTitleDown, ImageView chgPctTitleUp, TextView confirm, TextView date, View factorWorkbenchRoot, LabelsView hotSearchLables, TextView noData, RecyclerView recyclerView, Group recyclerViewGroup, View recyclerViewTitle, NestedScrollView selectedBkRoot, TextView selectedBkType, TextView stockCountTitle, ImageView stockCountTitleDown, ImageView stockCountTitleUp, View topLine, TextView tvCategory) {
        this.rootView = rootView;
        this.bkNameInput = bkNameInput;
        this.bottomLine = bottomLine;
        this.cancel = cancel;
        this.chgPctTitle = chgPctTitle;
        this.chgPctTitleDown = chgPctTitleDown;
        this.chgPctTitleUp = chgPctTitleUp;
        this.confirm = confirm;
        this.date = date;
        this.factorWorkbenchRoot = factorWorkbenchRoot;
        this.hotSearchLables = hotSearchLables;
        this.noData = noData;
        this.recyclerView = recyclerView;
        this.recyclerViewGroup = recyclerViewGroup;
        this.recyclerViewTitle = recyclerViewTitle;
        this.selectedBkRoot = selectedBkRoot;
        this.selectedBkType = selectedBkType;
        this.stockCountTitle = stockCountTitle;
        this.stockCountTitleDown = stockCountTitleDown;
        this.stockCountTitleUp = stockCountTitleUp;
        this.topLine = topLine;
        this.tvCategory = tvCategory;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // This is the same object bind received, so it is identical to the root produced by
        // inflate.
        return this.rootView;
    }

    /**
     * Passes a null parent, so the inflated root's layout_ attributes are not resolved against any
     * container and the view is left unattached.
     */
    public static JjfwActivityFilterBySectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls
     * parent.addView.
     */
    public static JjfwActivityFilterBySectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false, even when the caller asked to
        // attach. With attach set to true, LayoutInflater.inflate would return the parent rather
        // than the layout root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.jjfw_activity_filter_by_section, parent, false);
        if (attachToParent) {
            // The view is attached here by hand instead, so the root is added to the parent before
            // bind runs. If bind then throws, the view stays in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view with these IDs. rootView must be a ConstraintLayout, but
     * that cast happens only at construction, after every lookup has succeeded, so a wrong root
     * type surfaces as ClassCastException rather than the missing-view error.
     */
    public static JjfwActivityFilterBySectionBinding bind(View rootView) {
        // Set in exactly one else branch, the branch of the first lookup that returned null.
        // Control then falls through the remaining branches to the throw at the end.
        String missingId;
        // findViewById searches rootView and its descendants. The cast is not guarded, so a view
        // with this ID but of another class throws ClassCastException here.
        StockSearchEditText bkNameInput = (StockSearchEditText) rootView.findViewById(R.id.bk_name_input);
        // Lookups nest in field order, and each one runs only if the one before it succeeded. If
        // cancel and date are both absent, the error names only cancel, because date is never
        // looked up.
        if (bkNameInput != null) {
            View bottomLine = rootView.findViewById(R.id.bottom_line);
            if (bottomLine != null) {
                TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
                if (cancel != null) {
                    TextView chgPctTitle = (TextView) rootView.findViewById(R.id.chg_pct_title);
                    if (chgPctTitle != null) {
                        ImageView chgPctTitleDown = (ImageView) rootView.findViewById(R.id.chg_pct_title_down);
                        if (chgPctTitleDown != null) {
                            ImageView chgPctTitleUp = (ImageView) rootView.findViewById(R.id.chg_pct_title_up);
                            if (chgPctTitleUp != null) {
                                TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
                                if (confirm != null) {
                                    TextView date = (TextView) rootView.findViewById(R.id.date);
                                    if (date != null) {
                                        // No cast is applied, so this check can fail only when the
                                        // ID is absent.
                                        View factorWorkbenchRoot = rootView.findViewById(R.id.factor_workbench_root);
                                        if (factorWorkbenchRoot != null) {
                                            LabelsView hotSearchLables = (LabelsView) rootView.findViewById(R.id.hot_search_lables);
                                            if (hotSearchLables != null) {
                                                TextView noData = (TextView) rootView.findViewById(R.id.no_data);
                                                if (noData != null) {
                                                    // The RecyclerView is returned bare, and setting its
                                                    // adapter and layout manager is left to the caller.
                                                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                                                    if (recyclerView != null) {
                                                        Group recyclerViewGroup = (Group) rootView.findViewById(R.id.recycler_view_group);
                                                        if (recyclerViewGroup != null) {
                                                            View recyclerViewTitle = rootView.findViewById(R.id.recycler_view_title);
                                                            if (recyclerViewTitle != null) {
                                                                NestedScrollView selectedBkRoot = (NestedScrollView) rootView.findViewById(R.id.selected_bk_root);
                                                                if (selectedBkRoot != null) {
                                                                    TextView selectedBkType = (TextView) rootView.findViewById(R.id.selected_bk_type);
                                                                    if (selectedBkType != null) {
                                                                        TextView stockCountTitle = (TextView) rootView.findViewById(R.id.stock_count_title);
                                                                        if (stockCountTitle != null) {
                                                                            ImageView stockCountTitleDown = (ImageView) rootView.findViewById(R.id.stock_count_title_down);
                                                                            if (stockCountTitleDown != null) {
                                                                                ImageView stockCountTitleUp = (ImageView) rootView.findViewById(R.id.stock_count_title_up);
                                                                                if (stockCountTitleUp != null) {
                                                                                    View topLine = rootView.findViewById(R.id.top_line);
                                                                                    if (topLine != null) {
                                                                                        TextView tvCategory = (TextView) rootView.findViewById(R.id.tv_category);
                                                                                        if (tvCategory != null) {
                                                                                            // Reached only when all twenty-one lookups are
                                                                                            // non-null.
                                                                                            return new JjfwActivityFilterBySectionBinding((ConstraintLayout) rootView, bkNameInput, bottomLine, cancel, chgPctTitle, chgPctTitleDown, chgPctTitleUp, confirm, date, factorWorkbenchRoot, hotSearchLables, noData, recyclerView, recyclerViewGroup, recyclerViewTitle, selectedBkRoot, selectedBkType, stockCountTitle, stockCountTitleDown, stockCountTitleUp, topLine, tvCategory);
                                                                                        }
                                                                                        // The innermost check has no else branch, so a null
                                                                                        // tvCategory falls out of its if block and lands
                                                                                        // here.
                                                                                        missingId = "tvCategory";
                                                                                    } else {
                                                                                        missingId = "topLine";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "stockCountTitleUp";
                                                                                }
                                                                            } else {
                                                                                missingId = "stockCountTitleDown";
                                                                            }
                                                                        } else {
                                                                            missingId = "stockCountTitle";
                                                                        }
                                                                    } else {
                                                                        missingId = "selectedBkType";
                                                                    }
                                                                } else {
                                                                    missingId = "selectedBkRoot";
                                                                }
                                                            } else {
                                                                missingId = "recyclerViewTitle";
                                                            }
                                                        } else {
                                                            missingId = "recyclerViewGroup";
                                                        }
                                                    } else {
                                                        missingId = "recyclerView";
                                                    }
                                                } else {
                                                    missingId = "noData";
                                                }
                                            } else {
                                                missingId = "hotSearchLables";
                                            }
                                        } else {
                                            missingId = "factorWorkbenchRoot";
                                        }
                                    } else {
                                        missingId = "date";
                                    }
                                } else {
                                    missingId = "confirm";
                                }
                            } else {
                                missingId = "";
                            }
                        } else {
                            missingId = "chgPctTitleDown";
                        }
                    } else {
                        missingId = "";
                    }
                } else {
                    missingId = "cancel";
                }
            } else {
                missingId = "bottomLine";
            }
        } else {
            missingId = "bkNameInput";
        }
        // The message carries the camelCase field name, not the resource name, for example
        // "Missing required view with ID: bottomLine".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
