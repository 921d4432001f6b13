/*
 * Shows a centred horizontal row of page-indicator dots, one per page, with exactly one dot drawn
 * selected. setPageCount rebuilds the row and highlights the first dot. setCurrentIndex then moves
 * the highlight by restyling the previous dot and the new one, using mCurrentIndex as the shared
 * cursor.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradatro.carfriend.R;

public class PageDisplay extends LinearLayout {
    private Context mContext;
    private int mPageCount;
    private int mCurrentIndex;

    public PageDisplay(Context context) {
        super(context);
        mContext = context;
        mPageCount = 0;
    }

    public PageDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPageCount = 0;
    }

    /**
     * removeAllViews keeps repeated calls from appending dots to the old ones. The cursor is reset
     * to 0 to match the first dot drawn selected.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = obtainImageView();
            if (i == 0) {
                dot.setBackgroundResource(R.mipmap.guide_point_sel);
            } else {
                dot.setBackgroundResource(R.mipmap.guide_point_nor);
            }
            addView(dot);
        }
        mCurrentIndex = 0;
    }

    /**
     * Neither constructor builds dots, so nothing shows until this is called. A count of zero or
     * less leaves the row empty.
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        initView();
    }

    private ImageView obtainImageView() {
        ImageView view = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Spacing is in raw pixels.
        lp.leftMargin = 15;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * For example, going from 0 to 2 restyles dot 0 as normal and dot 2 as selected. getChildAt
     * gives null for an index out of range, so that side is skipped, but the index is still
     * stored.
     */
    public void setCurrentIndex(int index) {
        View old = getChildAt(mCurrentIndex);
        if (null != old) {
            old.setBackgroundResource(R.mipmap.guide_point_nor);
        }

        View now = getChildAt(index);
        if (null != now) {
            now.setBackgroundResource(R.mipmap.guide_point_sel);
        }

        mCurrentIndex = index;
    }
}
