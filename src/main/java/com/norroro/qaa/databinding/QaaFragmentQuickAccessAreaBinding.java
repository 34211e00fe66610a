package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norroro.qaa.R;

/**
 * The type Qaa fragment quick access area binding.
 */
public final class QaaFragmentQuickAccessAreaBinding implements ViewBinding {
    /**
     * The view given to bind. It must be a ConstraintLayout, or the cast in bind throws.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * The More.
     */
    @NonNull public final ImageView more;

    /**
     * The Tab layout.
     */
    @NonNull public final TabLayout tabLayout;

    /**
     * The View pager 2.
     */
    @NonNull public final ViewPager2 viewPager2;

    private QaaFragmentQuickAccessAreaBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ImageView more, @NonNull TabLayout tabLayout,
                                              @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.more = more;
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa fragment quick access area binding.
     *
     * @param inflater the inflater
     * @return the qaa fragment quick access area binding
     */
    @NonNull
    public static QaaFragmentQuickAccessAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate qaa fragment quick access area binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the qaa fragment quick access area binding
     */
    @NonNull
    public static QaaFragmentQuickAccessAreaBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent's layout params while
        // returning the inflated view itself. addView then attaches it only on request, and needs
        // parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.qaa_fragment_quick_access_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind qaa fragment quick access area binding.
     *
     * @param rootView the root view
     * @return the qaa fragment quick access area binding
     */
    @NonNull
    public static QaaFragmentQuickAccessAreaBinding bind(@NonNull View rootView) {
        // Holds the field name of the view looked up last, reported if it is missing.
        String missingId;
        // Only the first missing view is reported. For example, if tabLayout and viewPager2 are
        // both absent, the message names "tabLayout".
        missingId: {
            missingId = "more";
            ImageView more = rootView.findViewById(R.id.more);
            if (more == null) {
                break missingId;
            }

            missingId = "tabLayout";
            TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            if (tabLayout == null) {
                break missingId;
            }

            missingId = "viewPager2";
            ViewPager2 viewPager2 = rootView.findViewById(R.id.view_pager2);
            if (viewPager2 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new QaaFragmentQuickAccessAreaBinding((ConstraintLayout) rootView, more, tabLayout,
                    viewPager2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
