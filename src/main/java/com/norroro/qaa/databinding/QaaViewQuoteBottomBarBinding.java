package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa view quote bottom bar binding.
 */
public final class QaaViewQuoteBottomBarBinding implements ViewBinding {
    /**
     * Holds the parent the layout was inflated into, so getRoot returns that container and not a
     * view from the layout.
     */
    @NonNull private final View rootView;

    /**
     * The Iv quote.
     */
    @NonNull public final ImageView ivQuote;

    /**
     * The Tv name.
     */
    @NonNull public final TextView tvName;

    /**
     * The Tv tab.
     */
    @NonNull public final TextView tvTab;

    /**
     * The Tv tab selected.
     */
    @NonNull public final TextView tvTabSelected;

    /**
     * The Tv zdf.
     */
    @NonNull public final TextView tvZdf;

    private QaaViewQuoteBottomBarBinding(@NonNull View rootView, @NonNull ImageView ivQuote,
                                         @NonNull TextView tvName, @NonNull TextView tvTab,
                                         @NonNull TextView tvTabSelected, @NonNull TextView tvZdf) {
        this.rootView = rootView;
        this.ivQuote = ivQuote;
        this.tvName = tvName;
        this.tvTab = tvTab;
        this.tvTabSelected = tvTabSelected;
        this.tvZdf = tvZdf;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa view quote bottom bar binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @return the qaa view quote bottom bar binding
     */
    @NonNull
    public static QaaViewQuoteBottomBarBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout's views are attached under parent, and bind then searches parent. A view with
        // a matching id that parent held before could be picked up as well.
        inflater.inflate(R.layout.qaa_view_quote_bottom_bar, parent);
        return bind(parent);
    }

    /**
     * Bind qaa view quote bottom bar binding.
     *
     * @param rootView the root view
     * @return the qaa view quote bottom bar binding
     */
    @NonNull
    public static QaaViewQuoteBottomBarBinding bind(@NonNull View rootView) {
        // Holds the field name of the view looked up last, reported if it is missing.
        String missingId;
        // The five views are checked in this order, and only the first missing one is reported.
        // For example, if tvTab and tvZdf are both absent, the message names "tvTab".
        missingId: {
            missingId = "ivQuote";
            ImageView ivQuote = rootView.findViewById(R.id.iv_quote);
            if (ivQuote == null) {
                break missingId;
            }

            missingId = "tvName";
            TextView tvName = rootView.findViewById(R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            missingId = "tvTab";
            TextView tvTab = rootView.findViewById(R.id.tv_tab);
            if (tvTab == null) {
                break missingId;
            }

            missingId = "tvTabSelected";
            TextView tvTabSelected = rootView.findViewById(R.id.tv_tab_selected);
            if (tvTabSelected == null) {
                break missingId;
            }

            missingId = "tvZdf";
            TextView tvZdf = rootView.findViewById(R.id.tv_zdf);
            if (tvZdf == null) {
                break missingId;
            }

            // No cast is applied, so any View type works as the root once all five ids resolve
            // beneath it.
            return new QaaViewQuoteBottomBarBinding(rootView, ivQuote, tvName, tvTab, tvTabSelected,
                    tvZdf);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
