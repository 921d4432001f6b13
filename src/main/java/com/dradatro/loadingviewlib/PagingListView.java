/*
 * Listens to its own scrolling: when the last row shows, it marks a load as running and calls the
 * listener once. finishLoading ends that load, appends the new items and records whether another
 * page exists. Loads therefore strictly alternate with finishLoading calls. The first page must be
 * asked for by the caller, since an empty list never triggers a load.
 */
package com.dradatro.loadingviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView that asks its OnLoadMoreListener for the next page when scrolled to the last row, while
 * more pages may follow and no page is loading.
 */
public class PagingListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Set before onLoadMore and cleared only by finishLoading, so a load that never finishes stops
     * all further loading.
     */
    private boolean isLoading;

    /**
     * Once finishLoading passes false, scrolling never asks again; nothing here sets it back to
     * true.
     */
    private boolean hasMore = true;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires after layout and data changes, not only while the user
                // scrolls, so a short page that already fits on screen asks for the next one
                // straight away.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && hasMore && onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Ends the running load: appends the page's items to the adapter and notes whether more follow.
     */
    @SuppressWarnings("unchecked")
    public void finishLoading(boolean hasMore, List<?> items) {
        this.isLoading = false;
        this.hasMore = hasMore;
        ListAdapter adapter = getAdapter();
        // Items reach the list only when the adapter is a BaseListAdapter; with any other adapter,
        // or with null items, only the two flags change.
        if (items != null && adapter instanceof BaseListAdapter) {
            BaseListAdapter<Object> listAdapter = (BaseListAdapter<Object>) adapter;
            listAdapter.items.addAll(items);
            listAdapter.notifyDataSetChanged();
        }
    }
}
