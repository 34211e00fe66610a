/*
 * Binds a layout with a FrameLayout root that holds a tag image and a factor name text. The
 * inflate overloads create the layout and hand it to bind, which resolves both IDs or throws a
 * NullPointerException naming the first absent one. getRoot returns the FrameLayout.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwViewHolderSelectedSubFactorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView addedTag;

    @NonNull
    public final TextView factorName;

    private JjfwViewHolderSelectedSubFactorBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView addedTag,
            @NonNull TextView factorName
    ) {
        this.rootView = rootView;
        this.addedTag = addedTag;
        this.factorName = factorName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwViewHolderSelectedSubFactorBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates without a parent, so the view is neither attached nor
        // given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwViewHolderSelectedSubFactorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent only controls the explicit addView that follows. If it is true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.jjfw_view_holder_selected_sub_factor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwViewHolderSelectedSubFactorBinding bind(@NonNull View rootView) {
        // added_tag is searched before factor_name, and the first null result sets the name
        // reported in the exception.
        String missingId;
        missingId: {
            missingId = "addedTag";
            ImageView addedTag = rootView.findViewById(R.id.added_tag);
            if (addedTag == null) {
                break missingId;
            }

            missingId = "factorName";
            TextView factorName = rootView.findViewById(R.id.factor_name);
            if (factorName == null) {
                break missingId;
            }

            // The root is cast to FrameLayout and throws ClassCastException for any other type.
            return new JjfwViewHolderSelectedSubFactorBinding((FrameLayout) rootView, addedTag,
                    factorName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
