package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;
import com.norroro.qaa.widget.ShortcutView;

/**
 * The type Qaa view holder quick access area child holder binding.
 */
public final class QaaViewHolderQuickAccessAreaChildHolderBinding implements ViewBinding {
    /**
     * The layout is a single ShortcutView with no separately bound children.
     */
    @NonNull private final ShortcutView rootView;

    private QaaViewHolderQuickAccessAreaChildHolderBinding(@NonNull ShortcutView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ShortcutView getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa view holder quick access area child holder binding.
     *
     * @param inflater the inflater
     * @return the qaa view holder quick access area child holder binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildHolderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa view holder quick access area child holder binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa view holder quick access area child holder binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here. Attaching is done separately so bind receives
        // the ShortcutView rather than parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.qaa_view_holder_quick_access_area_child_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa view holder quick access area child holder binding.
     *
     * @param rootView the root view
     * @return the qaa view holder quick access area child holder binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaChildHolderBinding bind(@NonNull View rootView) {
        // NonNull is not enforced at runtime, so a null root is stopped here with a named
        // exception.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ShortcutView.
        return new QaaViewHolderQuickAccessAreaChildHolderBinding((ShortcutView) rootView);
    }
}
