/*
 * Binds the jjfw_activity_main layout, whose root must be a ConstraintLayout, to fourteen typed
 * view fields. The inflate overloads inflate the layout and pass it to bind. bind looks up each
 * view by ID in field order and either constructs the binding or throws, naming the first missing
 * view. Callers then work with the fields, and getRoot supplies the inflated tree.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;
import com.dornevan.jjfw.widget.StickRecyclerView;

/**
 * Objects of this class exist only through bind, so every field of a live instance is non-null.
 */
public final class JjfwActivityMainBinding implements ViewBinding {
    /**
     * Reached only through getRoot, which returns it typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView addTypeIntersection;
    /**
     * Kept as plain View, fetched without a cast, so any view class with this ID satisfies the
     * lookup.
     */
    public final View addTypeRoot;
    public final TextView addTypeUnion;
    public final View bottomLine;
    public final TextView dateValue;
    /**
     * The lookup is cast to StickRecyclerView, so the layout must declare that class (or a
     * subclass) for this ID, or bind throws ClassCastException.
     */
    public final StickRecyclerView factorRecyclerView;
    public final View factorWorkbenchRoot;
    public final TextView factorWorkbenchTitle;
    public final TextView generateData;
    public final TextView saveMyPlan;
    public final TextView selectedFactor;
    public final TextView selectedFactorTitle;
    public final TextView selectedTitleTips;
    public final RecyclerView typeRecyclerView;

    /**
     * Private, so bind is the only caller, and bind guarantees that every argument is non-null.
     */
    private JjfwActivityMainBinding(ConstraintLayout rootView, TextView addTypeIntersection, View addTypeRoot, TextView addTypeUnion, View bottomLine, TextView dateValue, StickRecyclerView factorRecyclerView, View factorWorkbenchRoot, TextView factorWorkbenchTitle, TextView generateData, TextView saveMyPlan, TextView selectedFactor, TextView selectedFactorTitle, TextView selectedTitleTips, RecyclerView typeRecyclerView) {
        this.rootView = rootView;
        this.addTypeIntersection = addTypeIntersection;
        this.addTypeRoot = addTypeRoot;
        this.addTypeUnion = addTypeUnion;
        this.bottomLine = bottomLine;
        this.dateValue = dateValue;
        this.factorRecyclerView = factorRecyclerView;
        this.factorWorkbenchRoot = factorWorkbenchRoot;
        this.factorWorkbenchTitle = factorWorkbenchTitle;
        this.generateData = generateData;
        this.saveMyPlan = saveMyPlan;
        this.selectedFactor = selectedFactor;
        this.selectedFactorTitle = selectedFactorTitle;
        this.selectedTitleTips = selectedTitleTips;
        this.typeRecyclerView = typeRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes are not applied against any container, and
     * the view is returned unattached.
     */
    public static JjfwActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JjfwActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached in every case. Attaching at inflate time would make
        // LayoutInflater.inflate return the parent, and bind would then search the parent instead
        // of this layout's root.
        View root = inflater.inflate(R.layout.jjfw_activity_main, parent, false);
        if (attachToParent) {
            // parent must be non-null on this branch. The root is added before bind, so a failing
            // bind leaves the view already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere. The ConstraintLayout cast on rootView runs only
     * after all lookups pass, so a wrong root type throws ClassCastException, not the missing-view
     * error.
     */
    public static JjfwActivityMainBinding bind(View rootView) {
        // Holds the field name of the first null lookup, which exactly one else branch assigns
        // before control reaches the throw.
        String missingId;
        // An unguarded cast, so a view with this ID but of another class throws ClassCastException
        // instead of being reported as missing.
        TextView addTypeIntersection = (TextView) rootView.findViewById(R.id.add_type_intersection);
        if (addTypeIntersection != null) {
            // Each lookup runs only after the previous one succeeded. If addTypeRoot and dateValue
            // are both missing, only addTypeRoot is reported.
            View addTypeRoot = rootView.findViewById(R.id.add_type_root);
            if (addTypeRoot != null) {
                TextView addTypeUnion = (TextView) rootView.findViewById(R.id.add_type_union);
                if (addTypeUnion != null) {
                    View bottomLine = rootView.findViewById(R.id.bottom_line);
                    if (bottomLine != null) {
                        TextView dateValue = (TextView) rootView.findViewById(R.id.date_value);
                        if (dateValue != null) {
                            StickRecyclerView factorRecyclerView = (StickRecyclerView) rootView.findViewById(R.id.factor_recycler_view);
                            if (factorRecyclerView != null) {
                                View factorWorkbenchRoot = rootView.findViewById(R.id.factor_workbench_root);
                                if (factorWorkbenchRoot != null) {
                                    TextView factorWorkbenchTitle = (TextView) rootView.findViewById(R.id.factor_workbench_title);
                                    if (factorWorkbenchTitle != null) {
                                        TextView generateData = (TextView) rootView.findViewById(R.id.generate_data);
                                        if (generateData != null) {
                                            TextView saveMyPlan = (TextView) rootView.findViewById(R.id.save_my_plan);
                                            if (saveMyPlan != null) {
                                                TextView selectedFactor = (TextView) rootView.findViewById(R.id.selected_factor);
                                                if (selectedFactor != null) {
                                                    TextView selectedFactorTitle = (TextView) rootView.findViewById(R.id.selected_factor_title);
                                                    if (selectedFactorTitle != null) {
                                                        TextView selectedTitleTips = (TextView) rootView.findViewById(R.id.selected_title_tips);
                                                        if (selectedTitleTips != null) {
                                                            RecyclerView typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.type_recycler_view);
                                                            if (typeRecyclerView != null) {
                                                                // Reached only when all fourteen views were found.
                                                                return new JjfwActivityMainBinding((ConstraintLayout) rootView, addTypeIntersection, addTypeRoot, addTypeUnion, bottomLine, dateValue, factorRecyclerView, factorWorkbenchRoot, factorWorkbenchTitle, generateData, saveMyPlan, selectedFactor, selectedFactorTitle, selectedTitleTips, typeRecyclerView);
                                                            }
                                                            // The last check has no else branch, so a null
                                                            // typeRecyclerView drops out of the if block to this
                                                            // assignment.
                                                            missingId = "typeRecyclerView";
                                                        } else {
                                                            missingId = "selectedTitleTips";
                                                        }
                                                    } else {
                                                        missingId = "selectedFactorTitle";
                                                    }
                                                } else {
                                                    missingId = "selectedFactor";
                                                }
                                            } else {
                                                missingId = "saveMyPlan";
                                            }
                                        } else {
                                            missingId = "generateData";
                                        }
                                    } else {
                                        missingId = "factorWorkbenchTitle";
                                    }
                                } else {
                                    missingId = "factorWorkbenchRoot";
                                }
                            } else {
                                missingId = "factorRecyclerView";
                            }
                        } else {
                            missingId = "dateValue";
                        }
                    } else {
                        missingId = "bottomLine";
                    }
                } else {
                    missingId = "addTypeUnion";
                }
            } else {
                missingId = "addTypeRoot";
            }
        } else {
            missingId = "addTypeIntersection";
        }
        // Reports the camelCase field name, for example "Missing required view with ID:
        // saveMyPlan", not the XML resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
