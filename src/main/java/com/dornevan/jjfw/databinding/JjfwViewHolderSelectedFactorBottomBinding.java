/*
 * Wraps a layout whose root is a single TextView with no child lookups. inflate creates that view
 * and bind only checks it for null and casts it, so getRoot gives the TextView itself.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwViewHolderSelectedFactorBottomBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private JjfwViewHolderSelectedFactorBottomBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached TextView inflated without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for addView to succeed.
        View root = inflater.inflate(R.layout.jjfw_view_holder_selected_factor_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwViewHolderSelectedFactorBottomBinding bind(@NonNull View rootView) {
        // This null check is the only validation, because there are no child IDs to resolve.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type throws ClassCastException here.
        return new JjfwViewHolderSelectedFactorBottomBinding((TextView) rootView);
    }
}
