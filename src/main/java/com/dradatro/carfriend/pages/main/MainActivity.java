/*
 * Hosts the main screen: a drawer layout whose nav drawer holds MainLeftFragment and whose content
 * holds MainPageFragment, both installed by one transaction in onCreate. It drives the map view's
 * lifecycle by hand. Back presses go first to the drawer, then to the page fragment, then to a
 * press-twice-to-exit rule, and some activity results are passed on to the left fragment. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy, and it
 * finishes itself for any posted event that is not a VoiceEvent.
 */
package com.dradatro.carfriend.pages.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.MapView;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.VoiceEvent;
import com.dradatro.carfriend.util.UpdateHelper;
import com.dradatro.carfriend.widgets.CustomDrawerLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private CustomDrawerLayout drawerLayout;
    private MainPageFragment pageFragment;
    MainLeftFragment leftFragment;

    /**
     * Set by the first unhandled back press; while it is true, the next unhandled press finishes
     * the activity.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null stops the base class from restoring saved fragments, so the replace
        // transaction below always installs fresh instances.
        super.onCreate(null);
        titleLayout.setVisibility(View.GONE);
        setContentView(R.layout.activity_main);

        loadUserInfo();

        drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
        pageFragment = new MainPageFragment();
        leftFragment  = new MainLeftFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.navdrawer, leftFragment);
        ft.replace(R.id.main_content, pageFragment);
        ft.commit();

        adjustDrawerWidth();
        EventBus.getDefault().register(this);
        UpdateHelper.checkUpdate(this, true, true);
        uploadPushId();

        // The listener holds this activity so it can reach leftFragment when the drawer opens.
        drawerLayout.setDrawerListener(new MainActivityDrawerListener(this));
    }

    @Override
    protected void onResume() {
        // By onResume the transaction committed in onCreate has run, so list_view from the left
        // fragment's layout and map_view can be found; the view is added again on every resume.
        drawerLayout.addIgnoredView(findViewById(R.id.list_view));
        ((MapView) findViewById(R.id.map_view)).onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ((MapView) findViewById(R.id.map_view)).onPause();
        super.onPause();
    }

    /**
     * Runs on the main thread for every event posted to the default bus: a VoiceEvent is ignored,
     * and any other event closes this screen.
     */
    public void onEventMainThread(Object event) {
        if (!(event instanceof VoiceEvent)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_view:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the nav drawer to four fifths of the display width and the full display height; for
     * example, 1080×1920 gives width 864 and height 1920. Older platforms lack Display.getSize,
     * which is why there are two branches.
     */
    private void adjustDrawerWidth() {
        int width = 0;
        int height = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }

        // If either source reports zero, the params are left as they are; otherwise the values are
        // written into the existing params object.
        if (width > 0 && height > 0) {
            FrameLayout navView = (FrameLayout) this.findViewById(R.id.navdrawer);
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navView.getLayoutParams();
            params.height = height;
            params.width = width * 4 / 5;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, then a visible page fragment may consume
        // the press, and only a press it does not consume counts toward exit.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (pageFragment.isVisible()){
            boolean handle = pageFragment.handleBackPressed();
            if (!handle) {
                exitOnSecondBack();
            }
        } else {
            exitOnSecondBack();
        }
    }

    private void exitOnSecondBack() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            showToast(getString(R.string.press_more_to_exit));
            // Removing any queued message 0 keeps a single pending message, so the handler fires
            // 2000 ms after the latest first press.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        ((MapView) findViewById(R.id.map_view)).onDestroy();
        // The map and the bus are cleaned up before super.onDestroy; DeviceManager is released
        // after it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        DeviceManager.getInstance().release();
    }

    /**
     * Created together with the activity object, so it exists before the first back press.
     */
    private Handler handler = new MainActivityHandler(this);

    private void uploadPushId() {
        // Sends the push registration ID as form field pushId with PUT; RegistrationLogCallback
        // gets the reply.
        String pushId = cn.jpush.android.api.JPushInterface.getRegistrationID(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pushId", pushId);
        putForm("http://api.server.example/api/user", params, new RegistrationLogCallback(this));
    }

    public void loadUserInfo() {
        get("http://api.server.example/api/user", null, new UserDataCallback(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 1, 2 or 3 are handed to leftFragment here; every result still goes on
        // to super.
        if (resultCode == 1 || resultCode == 2 || resultCode == 3) {
            leftFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opening the drawer scrolls its device gallery to the current device.
     */
    static class MainActivityDrawerListener implements DrawerLayout.DrawerListener {
        final MainActivity activity;

        MainActivityDrawerListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Selects the current device in the drawer gallery each time the drawer finishes
            // opening.
            activity.leftFragment.scrollToCurrentDevice();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
