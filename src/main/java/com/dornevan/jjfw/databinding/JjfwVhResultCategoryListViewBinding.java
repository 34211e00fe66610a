/*
 * Holds typed references for a list row layout: an inner ConstraintLayout, an image and two text
 * views. inflate builds the row and bind resolves the four IDs in order, failing at the first
 * absent one with a NullPointerException that names the field. The references are final, so a
 * binding cannot be pointed at another row.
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

public final class JjfwVhResultCategoryListViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout llContent;

    /**
     * Although its name begins with "tv", this field is typed and looked up as an ImageView.
     */
    @NonNull
    public final ImageView tvIndex;

    @NonNull
    public final TextView tvStockId;

    @NonNull
    public final TextView tvStockName;

    private JjfwVhResultCategoryListViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout llContent,
            @NonNull ImageView tvIndex,
            @NonNull TextView tvStockId,
            @NonNull TextView tvStockName
    ) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.tvIndex = tvIndex;
        this.tvStockId = tvStockId;
        this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JjfwVhResultCategoryListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned row is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JjfwVhResultCategoryListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view; the conditional addView does that, and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.jjfw_vh_result_category_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JjfwVhResultCategoryListViewBinding bind(@NonNull View rootView) {
        // Example: if ll_content is present but tv_index is missing, the break leaves missingId as
        // "tvIndex", the exception names it, and the two stock text IDs are not searched.
        // findViewById may match the root itself as well as its descendants.
        String missingId;
        missingId: {
            missingId = "llContent";
            ConstraintLayout llContent = rootView.findViewById(R.id.ll_content);
            if (llContent == null) {
                break missingId;
            }

            missingId = "tvIndex";
            ImageView tvIndex = rootView.findViewById(R.id.tv_index);
            if (tvIndex == null) {
                break missingId;
            }

            missingId = "tvStockId";
            TextView tvStockId = rootView.findViewById(R.id.tv_stock_id);
            if (tvStockId == null) {
                break missingId;
            }

            missingId = "tvStockName";
            TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
            if (tvStockName == null) {
                break missingId;
            }

            // The outer root is cast to ConstraintLayout separately from llContent, which is a
            // descendant found by ID.
            return new JjfwVhResultCategoryListViewBinding((ConstraintLayout) rootView, llContent,
                    tvIndex, tvStockId, tvStockName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
