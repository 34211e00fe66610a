package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa default bottom bar binding.
 */
public final class QaaDefaultBottomBarBinding implements ViewBinding {
    /**
     * The whole layout is this single checked text view, so there are no child views to look up.
     */
    @NonNull private final AppCompatCheckedTextView rootView;

    private QaaDefaultBottomBarBinding(@NonNull AppCompatCheckedTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatCheckedTextView getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa default bottom bar binding.
     *
     * @param inflater the inflater
     * @return the qaa default bottom bar binding
     */
    @NonNull
    public static QaaDefaultBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa default bottom bar binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa default bottom bar binding
     */
    @NonNull
    public static QaaDefaultBottomBarBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here. Attaching is done separately so bind gets the
        // inflated view, not parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.qaa_default_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa default bottom bar binding.
     *
     * @param rootView the root view
     * @return the qaa default bottom bar binding
     */
    @NonNull
    public static QaaDefaultBottomBarBinding bind(@NonNull View rootView) {
        // NonNull is not checked at runtime, so a null root fails here with a named exception.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new QaaDefaultBottomBarBinding((AppCompatCheckedTextView) rootView);
    }
}
