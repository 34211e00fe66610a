/*
 * Holds typed references to the views of the quote_activity_block_stock_list layout, whose root
 * must be a ConstraintLayout. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up nine child views by ID and constructs the binding only when every one is
 * found, throwing otherwise. All references are fixed in the private constructor, so a binding
 * stays tied to the one tree it was built from, and a freshly inflated tree needs its own bind
 * call.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;
import com.norroro.widget.NewRankListView;
import com.zenvora.chart.chart.SimpleKlineChart;

public final class QuoteActivityBlockStockListBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private so callers reach it only through getRoot, which returns
     * it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView cfg;

    @NonNull
    public final SimpleKlineChart daykChart;

    @NonNull
    public final TextView lastPrice;

    @NonNull
    public final NewRankListView rankListLoadMoreView;

    @NonNull
    public final View topLine1;

    @NonNull
    public final View topLine2;

    @NonNull
    public final TextView zd;

    @NonNull
    public final TextView zdf;

    /**
     * Reached only from bind after every lookup has succeeded, so none of the arguments is null
     * when the fields are assigned.
     */
    private QuoteActivityBlockStockListBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull TextView cfg, @NonNull SimpleKlineChart daykChart, @NonNull TextView lastPrice,
            @NonNull NewRankListView rankListLoadMoreView, @NonNull View topLine1,
            @NonNull View topLine2, @NonNull TextView zd, @NonNull TextView zdf) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.cfg = cfg;
        this.daykChart = daykChart;
        this.lastPrice = lastPrice;
        this.rankListLoadMoreView = rankListLoadMoreView;
        this.topLine1 = topLine1;
        this.topLine2 = topLine2;
        this.zd = zd;
        this.zdf = zdf;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the root receives no layout params from a parent and
     * stays detached until the caller adds it somewhere.
     */
    @NonNull
    public static QuoteActivityBlockStockListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuoteActivityBlockStockListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here, and the explicit addView below
        // does the attaching. So attachToParent may be true only when a parent is given, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.quote_activity_block_stock_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteActivityBlockStockListBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // Breaking out of this labeled block skips the return and lands on the throw, which turns
        // one null check per view into an exception naming that view.
        missingId: {
            missingId = "barrier";
            Barrier barrier = rootView.findViewById(R.id.barrier);
            if (barrier == null) {
                break missingId;
            }

            missingId = "cfg";
            TextView cfg = rootView.findViewById(R.id.cfg);
            if (cfg == null) {
                break missingId;
            }

            missingId = "daykChart";
            SimpleKlineChart daykChart = rootView.findViewById(R.id.dayk_chart);
            if (daykChart == null) {
                break missingId;
            }

            missingId = "lastPrice";
            TextView lastPrice = rootView.findViewById(R.id.last_price);
            if (lastPrice == null) {
                break missingId;
            }

            missingId = "rankListLoadMoreView";
            NewRankListView rankListLoadMoreView = rootView.findViewById(R.id.rank_list_load_more_view);
            if (rankListLoadMoreView == null) {
                break missingId;
            }

            missingId = "topLine1";
            View topLine1 = rootView.findViewById(R.id.top_line_1);
            if (topLine1 == null) {
                break missingId;
            }

            missingId = "topLine2";
            View topLine2 = rootView.findViewById(R.id.top_line_2);
            if (topLine2 == null) {
                break missingId;
            }

            missingId = "zd";
            TextView zd = rootView.findViewById(R.id.zd);
            if (zd == null) {
                break missingId;
            }

            missingId = "zdf";
            TextView zdf = rootView.findViewById(R.id.zdf);
            if (zdf == null) {
                break missingId;
            }

            // The cast runs only after all nine views are found; a root that is not a
            // ConstraintLayout fails here with ClassCastException instead of the missing-view
            // message.
            return new QuoteActivityBlockStockListBinding((ConstraintLayout) rootView, barrier,
                    cfg, daykChart, lastPrice, rankListLoadMoreView, topLine1, topLine2, zd,
                    zdf);
        }
        // Example: if barrier is found but R.id.cfg is not, missingId still holds "cfg", so the
        // message reads "Missing required view with ID: cfg" and the later views are never looked
        // up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
