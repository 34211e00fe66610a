/*
 * Gives typed access to three text children of a title layout under a ConstraintLayout root. Both
 * inflate overloads produce the view tree and pass its root to bind. bind resolves the children in
 * a fixed order and throws a NullPointerException naming the first ID it cannot find. Fields are
 * final, and getRoot returns the root bind received.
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

public final class JjfwViewHolderSelectedFactorTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView authorizationAuthentication;

    @NonNull
    public final TextView factorGroupTitle;

    @NonNull
    public final TextView tip;

    private JjfwViewHolderSelectedFactorTitleBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView authorizationAuthentication,
            @NonNull TextView factorGroupTitle,
            @NonNull TextView tip
    ) {
        this.rootView = rootView;
        this.authorizationAuthentication = authorizationAuthentication;
        this.factorGroupTitle = factorGroupTitle;
        this.tip = tip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the caller receives an unattached view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached, so parent contributes only layout params. The later
        // addView needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.jjfw_view_holder_selected_factor_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorTitleBinding bind(@NonNull View rootView) {
        // Example: if authorization_authentication and factor_group_title resolve but tip does
        // not, the exception message ends with "tip". A lookup failing earlier stops all later
        // ones, so only one missing name is ever reported.
        String missingId;
        missingId: {
            missingId = "authorizationAuthentication";
            TextView authorizationAuthentication = rootView.findViewById(R.id.authorization_authentication);
            if (authorizationAuthentication == null) {
                break missingId;
            }

            missingId = "factorGroupTitle";
            TextView factorGroupTitle = rootView.findViewById(R.id.factor_group_title);
            if (factorGroupTitle == null) {
                break missingId;
            }

            missingId = "tip";
            TextView tip = rootView.findViewById(R.id.tip);
            if (tip == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the inflated root is a
            // ConstraintLayout.
            return new JjfwViewHolderSelectedFactorTitleBinding((ConstraintLayout) rootView,
                    authorizationAuthentication, factorGroupTitle, tip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
