package com.dalterel.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down to within five rows of its end. It asks
 * again on every such scroll, so a page that did not come can be asked for again: the callers'
 * own flags keep a second request from starting while one is pending.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousCount = 0;

    public EndlessScrollListener(LinearLayoutManager lm) {
        this.layoutManager = lm;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = layoutManager.getItemCount();
        // The list was cleared (a new filter): start counting again.
        if (itemCount < previousCount) {
            page = 0;
        }
        previousCount = itemCount;
        if (dy <= 0 || itemCount == 0) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() + THRESHOLD >= itemCount) {
            onLoadMore(++page, itemCount);
        }
    }
}
