package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa view holder quick access area child binding.
 */
public final class QaaViewHolderQuickAccessAreaChildBinding implements ViewBinding {
    /**
     * The layout is a single RecyclerView with no child views bound by id.
     */
    @NonNull private final RecyclerView rootView;

    private QaaViewHolderQuickAccessAreaChildBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa view holder quick access area child binding.
     *
     * @param inflater the inflater
     * @return the qaa view holder quick access area child binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa view holder quick access area child binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa view holder quick access area child binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. Attaching is done separately so bind gets the
        // RecyclerView, not parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.qaa_view_holder_quick_access_area_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa view holder quick access area child binding.
     *
     * @param rootView the root view
     * @return the qaa view holder quick access area child binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildBinding bind(@NonNull View rootView) {
        // NonNull is not enforced at runtime, so a null root is rejected here with a named
        // exception.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RecyclerView.
        return new QaaViewHolderQuickAccessAreaChildBinding((RecyclerView) rootView);
    }
}
