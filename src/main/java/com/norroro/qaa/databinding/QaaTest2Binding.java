package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa test 2 binding.
 */
public final class QaaTest2Binding implements ViewBinding {
    /**
     * The layout is a bare FrameLayout with no bound child views.
     */
    @NonNull private final FrameLayout rootView;

    private QaaTest2Binding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa test 2 binding.
     *
     * @param inflater the inflater
     * @return the qaa test 2 binding
     */
    @NonNull
    public static QaaTest2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa test 2 binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa test 2 binding
     */
    @NonNull
    public static QaaTest2Binding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params. Attaching happens after, so bind receives the
        // inflated FrameLayout. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.qaa_test_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa test 2 binding.
     *
     * @param rootView the root view
     * @return the qaa test 2 binding
     */
    @NonNull
    public static QaaTest2Binding bind(@NonNull View rootView) {
        // NonNull is not enforced at runtime, so a null root is rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        return new QaaTest2Binding((FrameLayout) rootView);
    }
}
