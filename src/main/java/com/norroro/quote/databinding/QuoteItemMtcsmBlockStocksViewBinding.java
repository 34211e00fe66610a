/*
 * Holds typed references to the three TextViews of the quote_item_mtcsm_block_stocks_view layout
 * under a ConstraintLayout root. inflate creates the tree and bind resolves tvLdjsd, tvLdzs and
 * tvZlzjjlr by ID, returning a binding only when all three are found. bind can also wrap a root
 * inflated by other code.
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

public final class QuoteItemMtcsmBlockStocksViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvLdjsd;

    @NonNull
    public final TextView tvLdzs;

    @NonNull
    public final TextView tvZlzjjlr;

    private QuoteItemMtcsmBlockStocksViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvLdjsd, @NonNull TextView tvLdzs, @NonNull TextView tvZlzjjlr) {
        this.rootView = rootView;
        this.tvLdjsd = tvLdjsd;
        this.tvLdzs = tvLdzs;
        this.tvZlzjjlr = tvZlzjjlr;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteItemMtcsmBlockStocksViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given but attachToParent is false, the root gets layout params from the
     * parent yet remains detached, leaving the caller to add it.
     */
    @NonNull
    public static QuoteItemMtcsmBlockStocksViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quote_item_mtcsm_block_stocks_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteItemMtcsmBlockStocksViewBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // Three lookups, each followed by a break on null; assigning missingId before each lookup
        // keeps the error message accurate.
        missingId: {
            missingId = "tvLdjsd";
            TextView tvLdjsd = rootView.findViewById(R.id.tv_ldjsd);
            if (tvLdjsd == null) {
                break missingId;
            }

            missingId = "tvLdzs";
            TextView tvLdzs = rootView.findViewById(R.id.tv_ldzs);
            if (tvLdzs == null) {
                break missingId;
            }

            missingId = "tvZlzjjlr";
            TextView tvZlzjjlr = rootView.findViewById(R.id.tv_zlzjjlr);
            if (tvZlzjjlr == null) {
                break missingId;
            }

            // Reached only with all three views non-null; the cast requires a ConstraintLayout
            // root.
            return new QuoteItemMtcsmBlockStocksViewBinding((ConstraintLayout) rootView, tvLdjsd,
                    tvLdzs, tvZlzjjlr);
        }
        // Example: a root missing only R.id.tv_zlzjjlr passes the first two lookups, and the
        // message ends in "tvZlzjjlr".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
