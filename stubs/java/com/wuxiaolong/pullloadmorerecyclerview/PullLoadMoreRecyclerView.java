package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * SKELETON (to be written by issue 5).
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshing(boolean refreshing) {
    }

    public void setPullLoadMoreCompleted() {
    }
}
