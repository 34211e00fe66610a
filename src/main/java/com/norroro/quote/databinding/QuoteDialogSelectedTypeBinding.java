/*
 * Holds typed references to seven views of the quote_dialog_selected_type layout under a
 * ConstraintLayout root: two ImageViews (dialogClose, tipsBg) and five TextViews. inflate produces
 * the tree and bind resolves each view by ID, so calling bind on a view inflated elsewhere gives
 * the same result. A binding is created only when all seven lookups succeed, and the first absent
 * view ends binding with a NullPointerException carrying its name.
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
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteDialogSelectedTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView dialogClose;

    @NonNull
    public final TextView ldzf;

    @NonNull
    public final TextView stockCode;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView tips;

    @NonNull
    public final ImageView tipsBg;

    @NonNull
    public final TextView zjzf;

    /**
     * Fields are public and final, so callers read views directly but cannot replace them after
     * this constructor assigns them.
     */
    private QuoteDialogSelectedTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView dialogClose, @NonNull TextView ldzf, @NonNull TextView stockCode,
            @NonNull TextView stockName, @NonNull TextView tips, @NonNull ImageView tipsBg,
            @NonNull TextView zjzf) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.ldzf = ldzf;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.tips = tips;
        this.tipsBg = tipsBg;
        this.zjzf = zjzf;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteDialogSelectedTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent may be null when attachToParent is false; when a parent is given, the root's layout
     * params come from it, but the root is added only through the addView call.
     */
    @NonNull
    public static QuoteDialogSelectedTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quote_dialog_selected_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteDialogSelectedTypeBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // Lookups run in field order, dialogClose first and zjzf last; any earlier null stops the
        // sequence, so later views are not searched.
        missingId: {
            missingId = "dialogClose";
            ImageView dialogClose = rootView.findViewById(R.id.dialog_close);
            if (dialogClose == null) {
                break missingId;
            }

            missingId = "ldzf";
            TextView ldzf = rootView.findViewById(R.id.ldzf);
            if (ldzf == null) {
                break missingId;
            }

            missingId = "stockCode";
            TextView stockCode = rootView.findViewById(R.id.stock_code);
            if (stockCode == null) {
                break missingId;
            }

            missingId = "stockName";
            TextView stockName = rootView.findViewById(R.id.stock_name);
            if (stockName == null) {
                break missingId;
            }

            missingId = "tips";
            TextView tips = rootView.findViewById(R.id.tips);
            if (tips == null) {
                break missingId;
            }

            missingId = "tipsBg";
            ImageView tipsBg = rootView.findViewById(R.id.tips_bg);
            if (tipsBg == null) {
                break missingId;
            }

            missingId = "zjzf";
            TextView zjzf = rootView.findViewById(R.id.zjzf);
            if (zjzf == null) {
                break missingId;
            }

            // Reached only when all seven locals are non-null; the rootView cast requires a
            // ConstraintLayout root or throws ClassCastException.
            return new QuoteDialogSelectedTypeBinding((ConstraintLayout) rootView, dialogClose,
                    ldzf, stockCode, stockName, tips, tipsBg, zjzf);
        }
        // Example: a layout lacking R.id.tips but containing the four views checked before it
        // yields "Missing required view with ID: tips".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
