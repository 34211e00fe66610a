/*
 * Gives typed access to four child views (two title texts, a selection image and a category text)
 * of one inflated row layout. Both inflate overloads produce a detached root and pass it to bind.
 * bind fills the final fields, and getRoot exposes the root that bind was given, so one binding
 * always maps to one view tree.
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

public final class JjfwVhFilterBySectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView chgPctTitle;

    @NonNull
    public final ImageView selected;

    @NonNull
    public final TextView stockCountTitle;

    @NonNull
    public final TextView tvCategory;

    private JjfwVhFilterBySectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView chgPctTitle,
            @NonNull ImageView selected,
            @NonNull TextView stockCountTitle,
            @NonNull TextView tvCategory
    ) {
        this.rootView = rootView;
        this.chgPctTitle = chgPctTitle;
        this.selected = selected;
        this.stockCountTitle = stockCountTitle;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwVhFilterBySectionBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload fixes parent to null and attachToParent to false, so the caller must add
        // the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwVhFilterBySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here; attaching happens in the next step, and only when
        // requested. A true flag with a null parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.jjfw_vh_filter_by_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwVhFilterBySectionBinding bind(@NonNull View rootView) {
        // Lookups run in declaration order, and the first null result breaks out with missingId
        // naming that view. Example: if chg_pct_title and selected exist but stock_count_title
        // does not, the exception names "stockCountTitle" and tv_category is never looked up.
        // findViewById searches the root and all of its descendants.
        String missingId;
        missingId: {
            missingId = "chgPctTitle";
            TextView chgPctTitle = rootView.findViewById(R.id.chg_pct_title);
            if (chgPctTitle == null) {
                break missingId;
            }

            missingId = "selected";
            ImageView selected = rootView.findViewById(R.id.selected);
            if (selected == null) {
                break missingId;
            }

            missingId = "stockCountTitle";
            TextView stockCountTitle = rootView.findViewById(R.id.stock_count_title);
            if (stockCountTitle == null) {
                break missingId;
            }

            missingId = "tvCategory";
            TextView tvCategory = rootView.findViewById(R.id.tv_category);
            if (tvCategory == null) {
                break missingId;
            }

            // This line is reached only after all four lookups succeed. The cast to
            // ConstraintLayout fails with ClassCastException for any other root type.
            return new JjfwVhFilterBySectionBinding((ConstraintLayout) rootView, chgPctTitle,
                    selected, stockCountTitle, tvCategory);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
