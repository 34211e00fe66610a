/*
 * Holds typed references to ten views of the quote_fragment_market_zdtj layout under a
 * ConstraintLayout root, including the MarketUpDownCountView and MarketUpDownProgressView widgets
 * and two plain Views. Either inflate overload builds the tree and hands its root to bind. bind
 * resolves every view by ID in a fixed order and throws a NullPointerException naming the first
 * absent one, so a returned binding has all ten references set.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;
import com.norroro.quote.widget.MarketUpDownCountView;
import com.norroro.quote.widget.MarketUpDownProgressView;

public final class QuoteFragmentMarketZdtjBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView declineStatistics;

    @NonNull
    public final TextView downCount;

    /**
     * Typed as plain View, so only View methods are available without a cast; the lookup accepts a
     * view of any class under R.id.first_group_bottom.
     */
    @NonNull
    public final View firstGroupBottom;

    /**
     * The view under this ID must be this widget class or a subclass; otherwise the cast on lookup
     * throws ClassCastException, not the missing-view exception.
     */
    @NonNull
    public final MarketUpDownCountView indexUpDownCountChart;

    @NonNull
    public final MarketUpDownProgressView indexUpDownCountProgress;

    @NonNull
    public final TextView priceFluctuationStatisticsSelectedIndex;

    @NonNull
    public final TextView priceFluctuationStatisticsTitle;

    /**
     * Bound as a plain View like the other lookups; since findViewById also checks the view it
     * starts from, the root itself would be returned if it carried this ID.
     */
    @NonNull
    public final View quotePriceFluctuationStatisticsRoot;

    @NonNull
    public final TextView risingStatistics;

    @NonNull
    public final TextView upCount;

    /**
     * Eleven arguments in field order; bind passes its locals in that same order, so reordering
     * parameters here means changing the call in bind too.
     */
    private QuoteFragmentMarketZdtjBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView declineStatistics, @NonNull TextView downCount,
            @NonNull View firstGroupBottom, @NonNull MarketUpDownCountView indexUpDownCountChart,
            @NonNull MarketUpDownProgressView indexUpDownCountProgress,
            @NonNull TextView priceFluctuationStatisticsSelectedIndex,
            @NonNull TextView priceFluctuationStatisticsTitle,
            @NonNull View quotePriceFluctuationStatisticsRoot,
            @NonNull TextView risingStatistics, @NonNull TextView upCount) {
        this.rootView = rootView;
        this.declineStatistics = declineStatistics;
        this.downCount = downCount;
        this.firstGroupBottom = firstGroupBottom;
        this.indexUpDownCountChart = indexUpDownCountChart;
        this.indexUpDownCountProgress = indexUpDownCountProgress;
        this.priceFluctuationStatisticsSelectedIndex = priceFluctuationStatisticsSelectedIndex;
        this.priceFluctuationStatisticsTitle = priceFluctuationStatisticsTitle;
        this.quotePriceFluctuationStatisticsRoot = quotePriceFluctuationStatisticsRoot;
        this.risingStatistics = risingStatistics;
        this.upCount = upCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteFragmentMarketZdtjBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: the result's root has no parent and no parent-derived layout params until
        // the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuoteFragmentMarketZdtjBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent false to the inflater and calling addView separately attaches the
        // root at most once; a true flag with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.quote_fragment_market_zdtj, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteFragmentMarketZdtjBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // The label's only jump target is the end of the block, so every failed lookup reaches the
        // same throw, and the message depends only on missingId's latest value.
        missingId: {
            missingId = "declineStatistics";
            TextView declineStatistics = rootView.findViewById(R.id.decline_statistics);
            if (declineStatistics == null) {
                break missingId;
            }

            missingId = "downCount";
            TextView downCount = rootView.findViewById(R.id.down_count);
            if (downCount == null) {
                break missingId;
            }

            missingId = "firstGroupBottom";
            View firstGroupBottom = rootView.findViewById(R.id.first_group_bottom);
            if (firstGroupBottom == null) {
                break missingId;
            }

            missingId = "indexUpDownCountChart";
            MarketUpDownCountView indexUpDownCountChart = rootView.findViewById(R.id.index_up_down_count_chart);
            if (indexUpDownCountChart == null) {
                break missingId;
            }

            missingId = "indexUpDownCountProgress";
            // As with the chart above, a view of another class under this ID throws
            // ClassCastException here instead of reaching the labeled break.
            MarketUpDownProgressView indexUpDownCountProgress = rootView.findViewById(R.id.index_up_down_count_progress);
            if (indexUpDownCountProgress == null) {
                break missingId;
            }

            missingId = "priceFluctuationStatisticsSelectedIndex";
            TextView priceFluctuationStatisticsSelectedIndex = rootView.findViewById(R.id.price_fluctuation_statistics_selected_index);
            if (priceFluctuationStatisticsSelectedIndex == null) {
                break missingId;
            }

            missingId = "priceFluctuationStatisticsTitle";
            TextView priceFluctuationStatisticsTitle = rootView.findViewById(R.id.price_fluctuation_statistics_title);
            if (priceFluctuationStatisticsTitle == null) {
                break missingId;
            }

            missingId = "quotePriceFluctuationStatisticsRoot";
            View quotePriceFluctuationStatisticsRoot = rootView.findViewById(R.id.quote_price_fluctuation_statistics_root);
            if (quotePriceFluctuationStatisticsRoot == null) {
                break missingId;
            }

            missingId = "risingStatistics";
            TextView risingStatistics = rootView.findViewById(R.id.rising_statistics);
            if (risingStatistics == null) {
                break missingId;
            }

            missingId = "upCount";
            TextView upCount = rootView.findViewById(R.id.up_count);
            if (upCount == null) {
                break missingId;
            }

            // All ten lookups have succeeded if execution gets here; the cast of rootView to
            // ConstraintLayout is the final check.
            return new QuoteFragmentMarketZdtjBinding((ConstraintLayout) rootView,
                    declineStatistics, downCount, firstGroupBottom, indexUpDownCountChart,
                    indexUpDownCountProgress, priceFluctuationStatisticsSelectedIndex,
                    priceFluctuationStatisticsTitle, quotePriceFluctuationStatisticsRoot,
                    risingStatistics, upCount);
        }
        // Example: when decline_statistics and down_count exist but first_group_bottom does not,
        // the third assignment left missingId as "firstGroupBottom", which ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
