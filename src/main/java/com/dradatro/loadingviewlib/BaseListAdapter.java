/*
 * Holds the growing item list that PagingListView appends to, while subclasses build rows from it.
 */
package com.dradatro.loadingviewlib;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list that PagingListView fills page by page.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();
}
