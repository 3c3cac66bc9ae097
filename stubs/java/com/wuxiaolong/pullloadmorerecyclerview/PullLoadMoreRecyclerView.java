/*
 * Refresh events from the SwipeRefreshLayout and scroll events from the RecyclerView both go to
 * one listener. loadingMore, which only setPullLoadMoreCompleted clears, stops repeated loads. No
 * load starts while a refresh runs or while the list is empty.
 */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the PullLoadMoreRecyclerView library (not served by any registry): a support
 * SwipeRefreshLayout around a vertical RecyclerView. Pulling down calls onRefresh; scrolling to the
 * last row calls onLoadMore once until setPullLoadMoreCompleted. Only what LoanOrderActivity uses.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout swipeRefresh;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private PullLoadMoreListener listener;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefresh = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int count = layoutManager.getItemCount();
                if (listener != null && !loadingMore && !swipeRefresh.isRefreshing() && count > 0
                        && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    /** Ends a refresh or a load more; the end of the list may ask for more again. */
    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        swipeRefresh.setRefreshing(false);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
