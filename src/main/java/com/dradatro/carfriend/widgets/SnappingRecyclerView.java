/*
 * Watches its own scroll state: a drag sets a flag, and when the list next comes to rest with the
 * flag set it finds the child whose centre is nearest its own middle, scrolls that centre onto the
 * middle and passes the item's position to select. setSelection scrolls to a position and selects
 * it directly. select reports to the listener only when the position differs from the last one.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that, when a scroll the user made comes to rest, centres the item nearest its middle and reports it as
 * selected. An item is reported only when the selection changes.
 */
public class SnappingRecyclerView extends RecyclerView {
    /**
     * Off until setSnapEnabled(true, ...) is called, so a list built from the constructors alone
     * only scrolls freely.
     */
    private boolean snapEnabled;
    /**
     * Stays true through the settling phase of a fling, so the snap runs once at the final rest;
     * it is cleared before the snap's own scroll, which therefore does not snap again.
     */
    private boolean dragged;
    /**
     * -1 until the first selection, so the first call to select always reports.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener listener;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SnappingRecyclerView view, int position, View itemView);
    }

    /**
     * @param enabled    centre and select the nearest item when scrolling stops
     * @param horizontal lay the items out in a row (else a column)
     */
    public void setSnapEnabled(boolean enabled, boolean horizontal) {
        snapEnabled = enabled;
        setLayoutManager(new LinearLayoutManager(getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls to the item and selects it; a position outside the list (e.g. -1) is ignored.
     */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        smoothScrollToPosition(position);
        select(position);
    }

    private void select(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            // findViewByPosition gives null when the item is not laid out yet, for example just
            // after setSelection to a far position, so the listener may receive a null view.
            listener.onItemSelected(this, position, getLayoutManager().findViewByPosition(position));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragged = true;
        }
        // Only a scroll the user started snaps; the ones setSelection starts have chosen already.
        if (!snapEnabled || state != SCROLL_STATE_IDLE || !dragged || getChildCount() == 0) {
            return;
        }
        dragged = false;
        boolean horizontal = getLayoutManager().canScrollHorizontally();
        int center = horizontal ? getWidth() / 2 : getHeight() / 2;
        View nearest = null;
        int offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            // Offsets keep their sign but are compared by size: with the middle at 500 and
            // children centred at 300 and 620, the offsets -200 and 120 pick the second child, and
            // the list scrolls by 120. A tie keeps the earlier child.
            if (nearest == null || Math.abs(childCenter - center) < Math.abs(offset)) {
                nearest = child;
                offset = childCenter - center;
            }
        }
        if (offset != 0) {
            smoothScrollBy(horizontal ? offset : 0, horizontal ? 0 : offset);
        }
        select(getChildAdapterPosition(nearest));
    }
}
