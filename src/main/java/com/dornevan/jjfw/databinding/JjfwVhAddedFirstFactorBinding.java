/*
 * Wraps one inflated row layout and keeps typed references to five of its child views, so callers
 * can reach them without repeated lookups. Both inflate overloads create the view tree and pass
 * its root to bind. bind finds each child by ID in a fixed order and throws a NullPointerException
 * naming the first child it cannot find. getRoot returns the same root that bind received, and
 * every field is final, so a binding stays tied to one view tree.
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

public final class JjfwVhAddedFirstFactorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View contentRoot;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final TextView factorInfo;

    @NonNull
    public final ImageView lineIcon;

    @NonNull
    public final ImageView removeIcon;

    /**
     * The constructor is private, so instances come only from bind, which reaches it only after
     * all five lookups return non-null views.
     */
    private JjfwVhAddedFirstFactorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View contentRoot,
            @NonNull ImageView deleteIcon,
            @NonNull TextView factorInfo,
            @NonNull ImageView lineIcon,
            @NonNull ImageView removeIcon
    ) {
        this.rootView = rootView;
        this.contentRoot = contentRoot;
        this.deleteIcon = deleteIcon;
        this.factorInfo = factorInfo;
        this.lineIcon = lineIcon;
        this.removeIcon = removeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwVhAddedFirstFactorBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means no parent layout params are applied and the new view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwVhAddedFirstFactorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent set to false lets parent supply layout params while this
        // method decides separately whether to add the view. If attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.jjfw_vh_added_first_factor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwVhAddedFirstFactorBinding bind(@NonNull View rootView) {
        // missingId always holds the name of the view being searched, so a break leaves the block
        // with that name set. Example: if content_root is found but delete_icon is not, the
        // message is "Missing required view with ID: deleteIcon" and the last three IDs are never
        // searched.
        String missingId;
        missingId: {
            missingId = "contentRoot";
            View contentRoot = rootView.findViewById(R.id.content_root);
            if (contentRoot == null) {
                break missingId;
            }

            missingId = "deleteIcon";
            ImageView deleteIcon = rootView.findViewById(R.id.delete_icon);
            if (deleteIcon == null) {
                break missingId;
            }

            missingId = "factorInfo";
            TextView factorInfo = rootView.findViewById(R.id.factor_info);
            if (factorInfo == null) {
                break missingId;
            }

            missingId = "lineIcon";
            ImageView lineIcon = rootView.findViewById(R.id.line_icon);
            if (lineIcon == null) {
                break missingId;
            }

            missingId = "removeIcon";
            ImageView removeIcon = rootView.findViewById(R.id.remove_icon);
            if (removeIcon == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // every child was found.
            return new JjfwVhAddedFirstFactorBinding((ConstraintLayout) rootView, contentRoot,
                    deleteIcon, factorInfo, lineIcon, removeIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
