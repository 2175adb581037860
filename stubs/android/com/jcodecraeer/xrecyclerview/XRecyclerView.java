/*
 * Stand-in for XRecyclerView (its library is not served here): a RecyclerView with pull-to-refresh
 * and load-more. LoadingListener.onRefresh() reloads, when the list is pulled down at its top or
 * the code calls refresh(); LoadingListener.onLoadMore() loads more, when the list is scrolled down
 * to its last item and loading more is enabled. loadMoreComplete() and refreshComplete() end them.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private static final int PULL_DISTANCE_DP = 60;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** Refreshes: asks the listener for the first page. */
    public void refresh() {
        if (loadingListener != null) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    /** Ends a load-more. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Ends a refresh. */
    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            float pulled = event.getY() - downY;
            downY = -1;
            if (pullRefreshEnabled && !refreshing && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                refresh();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (dy > 0 && loadingMoreEnabled && !loadingMore && !refreshing && loadingListener != null
                && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
