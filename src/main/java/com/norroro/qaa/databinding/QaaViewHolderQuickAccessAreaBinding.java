package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.norroro.qaa.R;
import com.norroro.qaa.widget.NestedScrollableHost;
import com.zhpan.indicator.IndicatorView;

/**
 * The type Qaa view holder quick access area binding.
 */
public final class QaaViewHolderQuickAccessAreaBinding implements ViewBinding {
    /**
     * The view given to bind. It must be a ConstraintLayout, or the cast in bind throws.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * The Indicator view.
     */
    @NonNull public final IndicatorView indicatorView;

    /**
     * The Item view pager 2.
     */
    @NonNull public final ViewPager2 itemViewPager2;

    /**
     * The Item view pager 2 root.
     */
    @NonNull public final NestedScrollableHost itemViewPager2Root;

    private QaaViewHolderQuickAccessAreaBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull IndicatorView indicatorView,
                                                @NonNull ViewPager2 itemViewPager2,
                                                @NonNull NestedScrollableHost itemViewPager2Root) {
        this.rootView = rootView;
        this.indicatorView = indicatorView;
        this.itemViewPager2 = itemViewPager2;
        this.itemViewPager2Root = itemViewPager2Root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa view holder quick access area binding.
     *
     * @param inflater the inflater
     * @return the qaa view holder quick access area binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa view holder quick access area binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa view holder quick access area binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching gives the root parent's layout params and still returns
        // the inflated view. A true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.qaa_view_holder_quick_access_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa view holder quick access area binding.
     *
     * @param rootView the root view
     * @return the qaa view holder quick access area binding
     */
    @NonNull
    public static QaaViewHolderQuickAccessAreaBinding bind(@NonNull View rootView) {
        // Holds the field name of the view looked up last, reported if it is missing.
        String missingId;
        // The lookup order decides which name is reported. For example, if indicatorView and
        // itemViewPager2Root are both missing, only "indicatorView" appears in the message.
        missingId: {
            missingId = "indicatorView";
            IndicatorView indicatorView = rootView.findViewById(R.id.indicator_view);
            if (indicatorView == null) {
                break missingId;
            }

            missingId = "itemViewPager2";
            ViewPager2 itemViewPager2 = rootView.findViewById(R.id.item_view_pager2);
            if (itemViewPager2 == null) {
                break missingId;
            }

            // Looked up from the top view like the others, so finding it does not depend on where
            // it sits in the tree.
            missingId = "itemViewPager2Root";
            NestedScrollableHost itemViewPager2Root = rootView.findViewById(R.id.item_view_pager2_root);
            if (itemViewPager2Root == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new QaaViewHolderQuickAccessAreaBinding((ConstraintLayout) rootView, indicatorView,
                    itemViewPager2, itemViewPager2Root);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
