/*
 * Holds typed references to eight views of the quote_fragment_mtcsm_home layout under a
 * ConstraintLayout root: a RecyclerView, an ImageView and six TextViews. The inflate overloads
 * create the tree and delegate to bind, which builds the binding only when all eight views are
 * found by ID. A caller holding an already inflated root can call bind directly. Every reference
 * is assigned once, in the private constructor.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteFragmentMtcsmHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView middleTitle;

    @NonNull
    public final TextView more;

    /**
     * This binding sets no adapter or layout manager on the RecyclerView; it only holds the
     * reference.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView rootBg;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView title01;

    @NonNull
    public final TextView title02;

    @NonNull
    public final TextView updateTime;

    /**
     * Parameter order mirrors the field order and the argument list passed from bind.
     */
    private QuoteFragmentMtcsmHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView middleTitle, @NonNull TextView more,
            @NonNull RecyclerView recyclerView, @NonNull ImageView rootBg, @NonNull TextView title,
            @NonNull TextView title01, @NonNull TextView title02, @NonNull TextView updateTime) {
        this.rootView = rootView;
        this.middleTitle = middleTitle;
        this.more = more;
        this.recyclerView = recyclerView;
        this.rootBg = rootBg;
        this.title = title;
        this.title01 = title01;
        this.title02 = title02;
        this.updateTime = updateTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a tree with no parent; the caller decides where getRoot() goes.
     */
    @NonNull
    public static QuoteFragmentMtcsmHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuoteFragmentMtcsmHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only; addView is the sole attach, reached only when
        // attachToParent is true, and it requires a non-null parent.
        View root = inflater.inflate(R.layout.quote_fragment_mtcsm_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteFragmentMtcsmHomeBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // Eight lookups in field order; the first null breaks out with missingId naming it, so
        // views after it are not searched.
        missingId: {
            missingId = "middleTitle";
            TextView middleTitle = rootView.findViewById(R.id.middle_title);
            if (middleTitle == null) {
                break missingId;
            }

            missingId = "more";
            TextView more = rootView.findViewById(R.id.more);
            if (more == null) {
                break missingId;
            }

            missingId = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            missingId = "rootBg";
            ImageView rootBg = rootView.findViewById(R.id.root_bg);
            if (rootBg == null) {
                break missingId;
            }

            missingId = "title";
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            missingId = "title01";
            TextView title01 = rootView.findViewById(R.id.title_01);
            if (title01 == null) {
                break missingId;
            }

            missingId = "title02";
            TextView title02 = rootView.findViewById(R.id.title_02);
            if (title02 == null) {
                break missingId;
            }

            missingId = "updateTime";
            TextView updateTime = rootView.findViewById(R.id.update_time);
            if (updateTime == null) {
                break missingId;
            }

            // The only path that returns; the rootView cast fails with ClassCastException if the
            // layout's top view is not a ConstraintLayout.
            return new QuoteFragmentMtcsmHomeBinding((ConstraintLayout) rootView, middleTitle, more,
                    recyclerView, rootBg, title, title01, title02, updateTime);
        }
        // Example: with middle_title, more and recycler_view present but root_bg absent, the
        // message ends in "rootBg".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
