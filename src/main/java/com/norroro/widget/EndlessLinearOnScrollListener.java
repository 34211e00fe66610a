/*
 * Triggers onLoadMore when a linear RecyclerView nears the end of its items, once for each growth
 * of the item count. onScrolled reads the counts from the layout manager. The loading flag blocks
 * further calls until the item count passes previousTotal. reset clears both fields for a new
 * list.
 */
package com.norroro.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适用于LinearLayoutManager的加载更多监听
 * 很系统的监听方法，没有什么难的，就是当totalItemCount - visibleItemCount <= firstVisibleItem + 15
 * 的时候，就开始加载更多，反复调用onLoadMore，直到没有更多为止。
 */
public abstract class EndlessLinearOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessLinearOnScrollListener.class.getSimpleName();
    public int previousTotal = 0;
    private boolean loading = true;
    private final LinearLayoutManager linearLayoutManager;
    private boolean mLoadMoreEnable = true;

    public EndlessLinearOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(!mLoadMoreEnable){
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        // The flag clears only once the adapter holds more items than at the last request, so a
        // load that adds nothing stops further calls until reset.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 100 items, 10 attached children and first visible position 75 give 90 <= 90, so
        // a load fires.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 15)) {
            // End has been reached
            onLoadMore();
            loading = true;

        }
    }

    public abstract void onLoadMore();

    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    public void setLoadMoreEnable(boolean state) {
        mLoadMoreEnable = state;
    }
}
