/*
 * Binds the contents of a rank-list layout into an existing container, not as a standalone view.
 * inflate adds the layout's views directly into the given parent and then runs bind on parent, so
 * the binding's root is the caller's container. bind resolves seven children in a fixed order (tab
 * row, two RecyclerViews, two horizontal scroll views, a line view and a category text). It throws
 * a NullPointerException naming the first ID it cannot find.
 */
package com.dornevan.jjfw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.jjfw.R;

public final class JjfwViewResultRankListBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever container the layout was inflated into, not
     * a view this layout creates.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final RecyclerView rcvViewCategory;

    @NonNull
    public final RecyclerView rcvViewRanklist;

    @NonNull
    public final HorizontalScrollView scrollViewList;

    @NonNull
    public final HorizontalScrollView scrollViewTab;

    @NonNull
    public final View topLine;

    @NonNull
    public final TextView tvCategory;

    private JjfwViewResultRankListBinding(
            @NonNull View rootView,
            @NonNull LinearLayout llTab,
            @NonNull RecyclerView rcvViewCategory,
            @NonNull RecyclerView rcvViewRanklist,
            @NonNull HorizontalScrollView scrollViewList,
            @NonNull HorizontalScrollView scrollViewTab,
            @NonNull View topLine,
            @NonNull TextView tvCategory
    ) {
        this.rootView = rootView;
        this.llTab = llTab;
        this.rcvViewCategory = rcvViewCategory;
        this.rcvViewRanklist = rcvViewRanklist;
        this.scrollViewList = scrollViewList;
        this.scrollViewTab = scrollViewTab;
        this.topLine = topLine;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent, because the layout's views must be inflated into an
     * existing container.
     */
    @NonNull
    public static JjfwViewResultRankListBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects null before inflating, since the two-argument inflate would otherwise return a
        // detached view that bind does not receive.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // parent, so they become children of the caller's container.
        inflater.inflate(R.layout.jjfw_view_result_rank_list, parent);
        // bind runs on parent, not on the inflated result, so getRoot later returns parent, and
        // lookups search all of parent's descendants.
        return bind(parent);
    }

    @NonNull
    public static JjfwViewResultRankListBinding bind(@NonNull View rootView) {
        // Example: if ll_tab and rcv_view_category are found but rcv_view_ranklist is not, the
        // exception names "rcvViewRanklist" and the last four IDs are skipped.
        String missingId;
        missingId: {
            missingId = "llTab";
            LinearLayout llTab = rootView.findViewById(R.id.ll_tab);
            if (llTab == null) {
                break missingId;
            }

            missingId = "rcvViewCategory";
            RecyclerView rcvViewCategory = rootView.findViewById(R.id.rcv_view_category);
            if (rcvViewCategory == null) {
                break missingId;
            }

            missingId = "rcvViewRanklist";
            RecyclerView rcvViewRanklist = rootView.findViewById(R.id.rcv_view_ranklist);
            if (rcvViewRanklist == null) {
                break missingId;
            }

            missingId = "scrollViewList";
            HorizontalScrollView scrollViewList = rootView.findViewById(R.id.scroll_view_list);
            if (scrollViewList == null) {
                break missingId;
            }

            missingId = "scrollViewTab";
            HorizontalScrollView scrollViewTab = rootView.findViewById(R.id.scroll_view_tab);
            if (scrollViewTab == null) {
                break missingId;
            }

            missingId = "topLine";
            View topLine = rootView.findViewById(R.id.top_line);
            if (topLine == null) {
                break missingId;
            }

            missingId = "tvCategory";
            TextView tvCategory = rootView.findViewById(R.id.tv_category);
            if (tvCategory == null) {
                break missingId;
            }

            // No cast is applied to the root, so any View can be passed to bind as long as all
            // seven IDs resolve within it.
            return new JjfwViewResultRankListBinding(rootView, llTab, rcvViewCategory,
                    rcvViewRanklist, scrollViewList, scrollViewTab, topLine, tvCategory);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
