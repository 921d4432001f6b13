/*
 * Sizes the function grid so that all its rows show, once a layout pass has happened. It detaches
 * itself first so it runs only once, then multiplies the row count by a measured row height.
 */
package com.dradatro.carfriend.pages.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dradatro.carfriend.util.DensityUtil;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
class FunctionGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainPageFragment fragment;

    FunctionGridLayoutListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on; older releases only have the
        // deprecated name, hence the suppressed lint warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.functionGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.functionGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // 每行4个功能项，计算行数
        int lineCount = fragment.functionAdapter.getItemCount() % 4 == 0 ? fragment.functionAdapter.getItemCount() / 4
                : fragment.functionAdapter.getItemCount() / 4 + 1;
        // lineCount above is a ceiling division: 9 items give 9 / 4 + 1 = 3 rows, 8 give 2, and 0
        // give 0, which sets the height to zero.
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) fragment.functionGrid.getLayoutManager();
        int height;
        // The first child's measured height stands in for every row, so rows are assumed equal in
        // height.
        if (lm.getChildAt(0) != null) {
            height = lm.getChildAt(0).getMeasuredHeight();
        } else {
            // 可能会坑爹 那边可能未初始化 导致getChildAt（0）失败
            height = DensityUtil.getScreenWidth(fragment.getActivity()) / 4;
        }
        // One extra pixel per row: a measured 179 becomes 180, and with 3 rows the grid is set to
        // 540 high.
        height++;
        // LinearLayout.LayoutParams assumes the grid's parent is a LinearLayout; width stays
        // match-parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height * lineCount);
        fragment.functionGrid.setLayoutParams(layoutParams);
    }
}
