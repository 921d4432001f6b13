/*
 * Runs the app's start under Robolectric and prints what the first screen shows. TestSupport
 * starts the server and launches the launcher activity, and print writes the activity's title and
 * every visible text. The main looper is then advanced two seconds of virtual time, and the same
 * activity is printed again.
 */
package com.dradatro.carfriend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivia.baseframe.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: the server stand-in on a loopback port, then the app as Android
 * starts it (MainApp, then the manifest's launcher activity) under Robolectric. Prints the title
 * and the visible texts of the screen shown, before and after the splash's two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("server stand-in at " + TestSupport.startServer().baseUrl());
        Activity activity = TestSupport.launch().get();
        print(activity);
        // idleFor runs the tasks posted for the next two seconds without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(activity);
    }

    private static void print(Activity activity) {
        CharSequence title = activity instanceof BaseActivity ? ((BaseActivity) activity).getTitleText() : "";
        // Falls back to the window title when the activity is not a BaseActivity or its title text
        // is empty.
        if (title.length() == 0) {
            title = activity.getTitle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + title);
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            // The page number counts from 1: current item 0 of an adapter with 3 pages prints
            // "page 1 of 3".
            System.out.println("  [guide page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
