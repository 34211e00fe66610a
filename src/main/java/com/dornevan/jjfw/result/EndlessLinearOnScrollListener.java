/*
 * Starts paged loading for a RecyclerView with a LinearLayoutManager. On each scroll it compares
 * the adapter's item count with the count saved after the last load, and calls the subclass's
 * onLoadMore when the visible window nears the end. The loading flag and previousTotal together
 * stop a second request until the previous page has added items.
 */
package com.dornevan.jjfw.result;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessLinearOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessLinearOnScrollListener.class.getSimpleName();

    //上一次加载完成时的总条目数
    public int previousTotal = 0;

    //是否正在加载更多
    private boolean loading = true;
    //线性布局管理者
    private final LinearLayoutManager linearLayoutManager;

    /**
     * 是否加载更多
     */
    private boolean mLoadMoreEnable = true;

    public EndlessLinearOnScrollListener(LinearLayoutManager linearLayout) {
        this.linearLayoutManager = linearLayout;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!mLoadMoreEnable) {
            return;
        }
        // visibleItemCount 当前显示的条目数
        int visibleItemCount = recyclerView.getChildCount();
        //totalItemCount：总的条目数
        int totalItemCount = linearLayoutManager.getItemCount();
        //first 当前显示的第一条在所有item中的位置
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        //loading为true（正在加载）情况下 总条目数如果大于上次记录的总条目数（previousTotal）就认为新的一页加载完成
        if (loading && (totalItemCount > previousTotal)) {
            //加载完毕,loading改状态为false
            loading = false;
            // A higher total count marks the pending load as done. If a load adds no items,
            // loading stays true and onLoadMore does not fire again until reset.
            previousTotal = totalItemCount;
        }

        //判断totalItemCount - visibleItemCount 就能知道RecyclerView加载到尾部
        // 可见区域之后剩余的条目不超过15条时，提前加载下一页
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 15)) {
            // Example: 40 items, 10 on screen and the first visible at position 15 give 40 - 10 =
            // 30 <= 15 + 15, so it fires.
            onLoadMore();
            loading = true;
        }
    }

    /**
     * 加载更多
     */
    public abstract void onLoadMore();

    /**
     * Call this when the list is cleared or refreshed; otherwise previousTotal keeps the old
     * count, and a shorter new list never exceeds it.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }
}
