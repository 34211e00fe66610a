/*
 * Binds a layout with two text children, addFactor and noData, under a ConstraintLayout root. The
 * inflate overloads create the view and bind resolves both children, throwing a
 * NullPointerException if either ID is absent. The binding keeps the root and the children in
 * final fields.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwVhNoAddedFactorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addFactor;

    @NonNull
    public final TextView noData;

    private JjfwVhNoAddedFactorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView addFactor,
            @NonNull TextView noData
    ) {
        this.rootView = rootView;
        this.addFactor = addFactor;
        this.noData = noData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwVhNoAddedFactorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwVhNoAddedFactorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent but never attached during inflation; addView below
        // does that when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.jjfw_vh_no_added_factor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwVhNoAddedFactorBinding bind(@NonNull View rootView) {
        // add_factor is checked before no_data, so if both are missing the exception names only
        // "addFactor".
        String missingId;
        missingId: {
            missingId = "addFactor";
            TextView addFactor = rootView.findViewById(R.id.add_factor);
            if (addFactor == null) {
                break missingId;
            }

            missingId = "noData";
            TextView noData = rootView.findViewById(R.id.no_data);
            if (noData == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new JjfwVhNoAddedFactorBinding((ConstraintLayout) rootView, addFactor, noData);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
