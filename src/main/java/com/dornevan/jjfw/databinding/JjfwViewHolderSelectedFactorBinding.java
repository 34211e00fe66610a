/*
 * Binds a layout with a LinearLayout root that holds an add image and a name text. The inflate
 * overloads create the view tree, and bind looks up both children and builds the binding, or
 * throws a NullPointerException naming the first missing ID. getRoot returns the LinearLayout.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwViewHolderSelectedFactorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView addFactor;

    @NonNull
    public final TextView name;

    private JjfwViewHolderSelectedFactorBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView addFactor,
            @NonNull TextView name
    ) {
        this.rootView = rootView;
        this.addFactor = addFactor;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBinding inflate(@NonNull LayoutInflater inflater) {
        // Fixes the parent to null and the attach flag to false, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is never forwarded to the inflater, and manual addView runs only when it
        // is true. In that case a null parent causes a NullPointerException.
        View root = inflater.inflate(R.layout.jjfw_view_holder_selected_factor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBinding bind(@NonNull View rootView) {
        // add_factor is resolved before name, so the failure message reports whichever of the two
        // is absent first in that order.
        String missingId;
        missingId: {
            missingId = "addFactor";
            ImageView addFactor = rootView.findViewById(R.id.add_factor);
            if (addFactor == null) {
                break missingId;
            }

            missingId = "name";
            TextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }

            // Unlike most bindings here, the root is cast to LinearLayout; any other root type
            // throws ClassCastException.
            return new JjfwViewHolderSelectedFactorBinding((LinearLayout) rootView, addFactor, name);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
