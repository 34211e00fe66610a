package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa test binding.
 */
public final class QaaTestBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, not a view from the layout, which is why its type is
     * plain View.
     */
    @NonNull private final View rootView;

    private QaaTestBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa test binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @return the qaa test binding
     */
    @NonNull
    public static QaaTestBinding inflate(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent this call attaches the layout's views to parent. Parent itself
        // then becomes the binding's root.
        inflater.inflate(R.layout.qaa_test, parent);
        return bind(parent);
    }

    /**
     * Bind qaa test binding.
     *
     * @param rootView the root view
     * @return the qaa test binding
     */
    @NonNull
    public static QaaTestBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new QaaTestBinding(rootView);
    }
}
