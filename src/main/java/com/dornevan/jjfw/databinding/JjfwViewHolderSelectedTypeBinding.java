/*
 * Wraps a layout made of one TextView root with no children looked up. inflate builds it, and bind
 * checks it for null and casts it to TextView, so the binding only exposes the root.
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

public final class JjfwViewHolderSelectedTypeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private JjfwViewHolderSelectedTypeBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwViewHolderSelectedTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached TextView with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwViewHolderSelectedTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Adds the view to parent only on request, and a null parent then throws.
        View root = inflater.inflate(R.layout.jjfw_view_holder_selected_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwViewHolderSelectedTypeBinding bind(@NonNull View rootView) {
        // This null check is the whole validation, since no child views are bound.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a TextView.
        return new JjfwViewHolderSelectedTypeBinding((TextView) rootView);
    }
}
