/*
 * Holds a list of items in a ListView adapter and leaves only the row view to subclasses.
 * appendItems, prependItems and reset change the list and notify observers. getView fires the
 * onReachEnd hook when the last row is requested, then hands off to getItemView, so a subclass can
 * load more items as the user scrolls down.
 */
package com.dradatro.carfriend.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

abstract public class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> items = new LinkedList<T>();

    public List<T> getItems() {
        return items;
    }

    /**
     * A null list is ignored, and no notification is sent.
     */
    public void appendItems(List<T> items) {
        if (null != items) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Unlike reset, this empties the list without notifying observers, so the list on screen keeps
     * its old rows until the next notifyDataSetChanged call.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void prependItems(List<T> items) {
        if (null != items) {
            this.items.addAll(0, items);
            this.notifyDataSetChanged();
        }
    }

    public void reset() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        // A position past the end yields null instead of throwing. With 3 items, position 3 gives
        // 3 > 2 and returns null.
        return position > items.size() - 1 ? null : items.get(position);
    }

    /**
     * Default implementation does nothing. This method is called by
     * {@link #getView(int, View, ViewGroup)} when the view of the last item
     * is requested.
     */
    protected void onReachEnd() {
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // On an empty list size()-1 is -1, which no position matches, so onReachEnd does not run.
        if (position == items.size() - 1)
            onReachEnd();
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View myView, ViewGroup myGroup);

}
