/*
 * Holds typed references to the four child views of the quote_activity_mtcsm_main layout plus its
 * ConstraintLayout root. inflate builds the tree and defers to bind, which finds groupPlate,
 * lastUpdateTime, rankListLoadMoreView and topLine by ID in that order. bind throws on the first
 * one absent, so the binding object exists only when all four were found.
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
import com.norroro.widget.NewRankListView;
import com.zenvora.common.widget.LinearWarpView;

public final class QuoteActivityMtcsmMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearWarpView groupPlate;

    @NonNull
    public final TextView lastUpdateTime;

    @NonNull
    public final NewRankListView rankListLoadMoreView;

    @NonNull
    public final View topLine;

    private QuoteActivityMtcsmMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearWarpView groupPlate, @NonNull TextView lastUpdateTime,
            @NonNull NewRankListView rankListLoadMoreView, @NonNull View topLine) {
        this.rootView = rootView;
        this.groupPlate = groupPlate;
        this.lastUpdateTime = lastUpdateTime;
        this.rankListLoadMoreView = rankListLoadMoreView;
        this.topLine = topLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteActivityMtcsmMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuoteActivityMtcsmMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent lend layout params without adding
        // the root, so the root is attached at most once, by addView, and only when requested.
        View root = inflater.inflate(R.layout.quote_activity_mtcsm_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteActivityMtcsmMainBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // missingId is assigned before each lookup, so at any break it names exactly the view
        // whose lookup returned null.
        missingId: {
            missingId = "groupPlate";
            // findViewById searches rootView itself and its descendants, and its result is cast to
            // the declared type on assignment. An ID pointing at a view of another class therefore
            // throws ClassCastException rather than being reported as missing.
            LinearWarpView groupPlate = rootView.findViewById(R.id.group_plate);
            if (groupPlate == null) {
                break missingId;
            }

            missingId = "lastUpdateTime";
            TextView lastUpdateTime = rootView.findViewById(R.id.last_update_time);
            if (lastUpdateTime == null) {
                break missingId;
            }

            missingId = "rankListLoadMoreView";
            NewRankListView rankListLoadMoreView = rootView.findViewById(R.id.rank_list_load_more_view);
            if (rankListLoadMoreView == null) {
                break missingId;
            }

            missingId = "topLine";
            View topLine = rootView.findViewById(R.id.top_line);
            if (topLine == null) {
                break missingId;
            }

            // Returning from inside the block bypasses the throw below; the root cast assumes the
            // layout's top view is a ConstraintLayout.
            return new QuoteActivityMtcsmMainBinding((ConstraintLayout) rootView, groupPlate,
                    lastUpdateTime, rankListLoadMoreView, topLine);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
