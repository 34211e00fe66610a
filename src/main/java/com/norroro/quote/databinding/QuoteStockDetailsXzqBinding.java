/*
 * Holds references to two TextViews of the quote_stock_details_xzq layout, which is inflated
 * straight into a caller-supplied parent rather than into a standalone root. That parent then
 * serves as the binding's root, so getRoot returns it and bind searches it for both views.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteStockDetailsXzqBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView detailsXzqName;

    @NonNull
    public final TextView detailsXzqTips;

    private QuoteStockDetailsXzqBinding(@NonNull View rootView, @NonNull TextView detailsXzqName,
            @NonNull TextView detailsXzqTips) {
        this.rootView = rootView;
        this.detailsXzqName = detailsXzqName;
        this.detailsXzqTips = detailsXzqTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteStockDetailsXzqBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required: a null one throws NullPointerException with the message "parent"
        // before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to the parent, so bind is given the
        // parent and finds them among its descendants.
        inflater.inflate(R.layout.quote_stock_details_xzq, parent);
        return bind(parent);
    }

    @NonNull
    public static QuoteStockDetailsXzqBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        missingId: {
            missingId = "detailsXzqName";
            TextView detailsXzqName = rootView.findViewById(R.id.details_xzq_name);
            if (detailsXzqName == null) {
                break missingId;
            }

            missingId = "detailsXzqTips";
            TextView detailsXzqTips = rootView.findViewById(R.id.details_xzq_tips);
            if (detailsXzqTips == null) {
                break missingId;
            }

            // rootView is stored as a plain View with no cast, so a parent of any ViewGroup type
            // works as root.
            return new QuoteStockDetailsXzqBinding(rootView, detailsXzqName, detailsXzqTips);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
