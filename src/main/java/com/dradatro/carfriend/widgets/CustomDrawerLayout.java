/*
 * A DrawerLayout that declines to intercept a touch event when its raw screen position falls
 * inside any registered ignored view, so that child can handle horizontal gestures itself. Views
 * are added and removed at runtime. An exception thrown by DrawerLayout's own interception is
 * printed and treated as no interception.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义侧滑，可以设置忽略的view。
 */
public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Holds the ignored views. addIgnoredView skips duplicates, so each view appears at most once
     * and one remove call clears it.
     */
    private List<View> ignoredView = new ArrayList<View>();

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = true;
        if (null == ignoredView || ignoredView.isEmpty()) {
            try {
                intercept = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                intercept = false;
            }
        } else {
            // A null entry ends the scan, so any views after it are not checked.
            for (View view : ignoredView) {
                if (view == null) {
                    break;
                }
                if (inRangeOfView(view, ev)) {
                    // Returning false leaves the whole event to the children, so the drawer
                    // neither opens nor closes from it.
                    return false;
                }
            }
            try {
                intercept = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                intercept = false;
            }
        }
        return intercept;
    }

    public void addIgnoredView(View v) {
        if (!ignoredView.contains(v))
            ignoredView.add(v);
    }

    public void removeIgnoredView(View v) {
        ignoredView.remove(v);
    }

    /**
     * 判断这个见是否在当前要出来的区域
     *
     * @param view 要判断的view
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        boolean isRange = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Compares raw screen coordinates with the view's on-screen origin, with the edges
            // counting as inside. For example, with x=100 and width 50, rawX 150 is inside and
            // 150.5 is outside. A view that is not laid out has size 0 and can match only its
            // origin point.
            if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
                    || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
                isRange = false;
            } else {
                isRange = true;
            }
        }
        return isRange;
    }
}
