/*
 * Holds typed references to four views of the quote_dialog_selected_zf layout under a
 * ConstraintLayout root, two of them CheckedTextViews. inflate builds the tree and passes its root
 * to bind, which resolves dialogClose, jgzf, stockName and zszf by ID. bind returns a binding only
 * if none of the four is missing.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteDialogSelectedZfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView dialogClose;

    /**
     * Typed as CheckedTextView, so callers can use its checked state directly; bind's lookup
     * throws ClassCastException if the view under R.id.jgzf is of another class.
     */
    @NonNull
    public final CheckedTextView jgzf;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final CheckedTextView zszf;

    private QuoteDialogSelectedZfBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView dialogClose, @NonNull CheckedTextView jgzf,
            @NonNull TextView stockName, @NonNull CheckedTextView zszf) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.jgzf = jgzf;
        this.stockName = stockName;
        this.zszf = zszf;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuoteDialogSelectedZfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuoteDialogSelectedZfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; the addView below is the only attach, and
        // it needs a non-null parent.
        View root = inflater.inflate(R.layout.quote_dialog_selected_zf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuoteDialogSelectedZfBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by name.
        String missingId;
        // One null check per lookup, each breaking to the shared throw, keeps the order fixed:
        // dialogClose, jgzf, stockName, zszf.
        missingId: {
            missingId = "dialogClose";
            ImageView dialogClose = rootView.findViewById(R.id.dialog_close);
            if (dialogClose == null) {
                break missingId;
            }

            missingId = "jgzf";
            CheckedTextView jgzf = rootView.findViewById(R.id.jgzf);
            if (jgzf == null) {
                break missingId;
            }

            missingId = "stockName";
            TextView stockName = rootView.findViewById(R.id.stock_name);
            if (stockName == null) {
                break missingId;
            }

            missingId = "zszf";
            CheckedTextView zszf = rootView.findViewById(R.id.zszf);
            if (zszf == null) {
                break missingId;
            }

            // Only this return leaves the block normally; the ConstraintLayout cast is the last
            // step that can fail.
            return new QuoteDialogSelectedZfBinding((ConstraintLayout) rootView, dialogClose,
                    jgzf, stockName, zszf);
        }
        // Example: if every view except zszf exists, the message ends in "zszf".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
