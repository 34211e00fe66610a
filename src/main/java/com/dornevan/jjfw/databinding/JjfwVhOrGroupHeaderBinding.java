/*
 * Binds a small layout whose single named child is a delete image, held alongside its
 * ConstraintLayout root. The inflate overloads build the layout and defer to bind, which resolves
 * that one ID or throws. getRoot returns the root that bind was given.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwVhOrGroupHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView deleteIcon;

    private JjfwVhOrGroupHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView deleteIcon
    ) {
        this.rootView = rootView;
        this.deleteIcon = deleteIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwVhOrGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the result is a standalone view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwVhOrGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params; the view is added only if attachToParent
        // is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.jjfw_vh_or_group_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwVhOrGroupHeaderBinding bind(@NonNull View rootView) {
        // There is one lookup, so any failure message names "deleteIcon".
        String missingId;
        missingId: {
            missingId = "deleteIcon";
            ImageView deleteIcon = rootView.findViewById(R.id.delete_icon);
            if (deleteIcon == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
            return new JjfwVhOrGroupHeaderBinding((ConstraintLayout) rootView, deleteIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
