/*
 * Walks the main screen end to end: the splash leads into MainActivity, and tests then read and
 * tap its MainPageFragment and the left drawer fragment. Device state is then checked on the
 * StubServer. Each test calls start with a phone number, waits with showsDevice until the device
 * name and its grid of buttons are drawn, then taps grid or drawer views. Every wait polls with
 * TestSupport.waitFor, and waitToast resets the shadow toast so that a stale toast cannot satisfy
 * the next wait. The call helper edits or reads server data as the first user, outside the app's
 * own session.
 */
package com.dradatro.carfriend.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.pages.device.CountActivity;
import com.dradatro.carfriend.pages.device.EmergencyHelpActivity;
import com.dradatro.carfriend.pages.user.AlertToBindDeviceActivity;
import com.dradatro.carfriend.pages.user.UserCenterActivity;
import com.dradatro.carfriend.widgets.DeviceStatusDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Jobs 5-9: main screen, device commands, emergency help, navigate, side drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Fresh per test; setUp sets its clock to the real current time so that today's figures and
     * fixes line up with the device's clock.
     */
    private StubServer server;
    private MainActivity main;
    /**
     * Kept so that a test can drive MainActivity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The fragment in main_content, which holds the device name, figures, map and button grid.
     */
    private MainPageFragment page;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        server.setClock(System.currentTimeMillis());
    }

    /** Splash (guide seen, logged in) -> the main screen it opens. */
    private void start(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes "first" as false so that the splash skips the guide; commit writes it before the
        // splash reads it.
        app.getSharedPreferences("carfriend", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        TestSupport.login(app, phone);
        Activity splash = TestSupport.launch().get();
        // Two seconds of looper time let the splash's delay run out so that it starts its next
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = TestSupport.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so MainActivity gets whatever extras the splash
        // passed on.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        page = (MainPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private void showsDevice(String name, int buttons) {
        // Also waits for the status button to exist in the grid, because the adapter can report
        // its count before its views are laid out; taps would find nothing before then.
        TestSupport.waitFor(name, () -> name.equals(text(R.id.device_name_view)) && page.functionAdapter != null
                && page.functionAdapter.getItemCount() == buttons && page.functionGrid.findViewById(R.id.status_btn) != null);
    }

    private void tap(int id) {
        page.functionGrid.findViewById(id).performClick();
    }

    private void waitToast(String expected) {
        TestSupport.waitFor("toast " + expected, () -> ShadowToast.getTextOfLatestToast() != null
                && expected.equals(ShadowToast.getTextOfLatestToast().toString()));
        // Cleared so that the next waitToast cannot match this same toast again.
        ShadowToast.reset();
    }

    private Intent waitNext(Activity activity) {
        Intent[] next = new Intent[1];
        // TestSupport.next is polled until an intent shows up; the one-element array carries the
        // value out of the lambda.
        TestSupport.waitFor("next activity", () -> (next[0] = TestSupport.next(activity)) != null);
        return next[0];
    }

    /** Calls the stand-in directly as user A (test set-up only). */
    private String call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Every call opens a new session for the first user, independent of the session the app
        // holds.
        c.setRequestProperty("Cookie", "sid=" + server.newSession("13800000001"));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        // The \A delimiter reads the whole body as one token; an empty body yields "". Error
        // statuses make getInputStream throw, so a failed call ends the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void userWithoutDeviceIsSentToBindPrompt() {
        start("13800000002");
        // The second user has no device, so main is expected to start the bind prompt and hide the
        // device name row.
        assertEquals(AlertToBindDeviceActivity.class.getName(), waitNext(main).getComponent().getClassName());
        assertEquals(View.GONE, page.deviceNameLayout.getVisibility());
    }

    @Test
    public void mainScreenShowsDeviceTodayFiguresPlaceAndItsButtons() throws Exception {
        start("13800000001");
        showsDevice("摩托一号", 8);
        JSONObject status = JSON.parseObject(call("GET", "/api/device/1001/status", null));
        // Integer division here: 123 from the server shows as "12" in the mileage string, and
        // timeOfToday is shown in whole minutes.
        assertEquals(main.getString(R.string.mile_age, status.getIntValue("milesOfToday") / 10 + ""), text(R.id.today_mileage));
        assertEquals(main.getString(R.string.run_time, status.getIntValue("timeOfToday") / 60), text(R.id.today_run_time));
        // The order in which device 1001's eight functions must appear in the adapter.
        int[] ids = {R.id.lock_btn, R.id.unlock_btn, R.id.start_btn, R.id.find_btn, R.id.silence_btn, R.id.foot_print_btn,
                R.id.status_btn, R.id.emergency_btn};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], page.functionAdapter.getFunctions().get(i).viewId);
        }
        JSONObject location = JSON.parseObject(call("GET", "/api/device/1001/location", null));
        TestSupport.waitFor("location", () -> page.lastLocation != null);
        // The fix the page shows must be the one the server returns now, matched by its dt.
        assertEquals(location.getLongValue("dt"), page.lastLocation.dt);
        assertEquals(1, page.aMap.getMapScreenMarkers().size());
    }

    @Test
    public void gridCommandsChangeTheDeviceAndTheScreenSaysSo() {
        start("13800000001");
        showsDevice("摩托一号", 8);
        String ok = main.getString(R.string.operation_succeed);
        tap(R.id.lock_btn);
        // Each command is only checked on the server after its success toast, when the request has
        // come back.
        waitToast(ok);
        assertEquals(1, server.lock("1001"));
        tap(R.id.unlock_btn);
        waitToast(ok);
        assertEquals(0, server.lock("1001"));
        tap(R.id.start_btn);
        waitToast(ok);
        assertEquals(1, server.power("1001"));
        tap(R.id.find_btn);
        waitToast(ok);
        assertEquals(1, server.honks("1001"));
        // An unmuted device first shows the loudly label; after a successful mute the label
        // switches to silence.
        assertEquals(main.getString(R.string.loudly), ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString());
        tap(R.id.silence_btn);
        waitToast(ok);
        assertEquals(1, server.silent("1001"));
        TestSupport.waitFor("mute label", () -> main.getString(R.string.silence).equals(
                ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString()));
        tap(R.id.status_btn);
        TestSupport.waitFor("status dialog", () -> ShadowDialog.getLatestDialog() instanceof DeviceStatusDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void muteIsToggledBackWhenTheServerRefuses() throws Exception {
        start("13800000001");
        showsDevice("摩托一号", 8);
        // Removes bind 1 on the server, so that the next command is refused for lack of rights.
        call("DELETE", "/api/bind/1", null);
        tap(R.id.silence_btn);
        waitToast("无权操作此设备");
        // After the refusal the label must be back on loudly.
        assertEquals(main.getString(R.string.loudly), ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString());
        // Binds 1001 again with its IMEI and registration code, so that the next tap is allowed.
        call("POST", "/api/bind", "{\"_method\":\"1\",\"imei\":\"860000000001001\",\"regCode\":\"1001\"}");
        tap(R.id.silence_btn);
        waitToast(main.getString(R.string.operation_succeed));
        // Without the toggle back, this second tap would have sent 0 again.
        assertEquals(1, server.silent("1001"));
    }

    @Test
    public void muteLabelAndSentStateFollowTheDeviceShown() throws Exception {
        // Prepared before login: 1001 is already muted on the server, and a third device is bound
        // and named, so the drawer lists three devices.
        call("PUT", "/api/device/1001/silent", "{\"status\":1}");
        call("POST", "/api/bind", "{\"_method\":\"1\",\"imei\":\"860000000001003\",\"regCode\":\"1003\"}");
        call("PUT", "/api/device/1003", "{\"_method\":\"0\",\"deviceName\":\"摩托三号\"}");
        start("13800000001");
        showsDevice("摩托一号", 8);
        TestSupport.waitFor("1001 muted", () -> main.getString(R.string.silence).equals(
                ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString()));
        MainLeftFragment left = main.leftFragment;
        // The drawer list fills asynchronously; position 2 is the device added above.
        TestSupport.waitFor("drawer", () -> left.gallary.findViewHolderForAdapterPosition(2) != null);
        left.gallary.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.head_img_view).performClick();
        // 300 ms lets the device switch run before waiting on the new device name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        showsDevice("摩托三号", 8);
        TestSupport.waitFor("1003 rings", () -> main.getString(R.string.loudly).equals(
                ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString()));
        tap(R.id.silence_btn);
        waitToast(main.getString(R.string.operation_succeed));
        // The mute sent for 1003 follows its own state, so it sends 1 and not the 0 that 1001's
        // muted state would give.
        assertEquals(1, server.silent("1003"));
        assertEquals(main.getString(R.string.silence), ((TextView) page.functionGrid.findViewById(R.id.silence_btn)).getText().toString());
    }

    @Test
    public void emergencyHelpShowsTheServiceAndCallsIt() {
        start("13800000001");
        showsDevice("摩托一号", 8);
        tap(R.id.emergency_btn);
        Intent intent = waitNext(main);
        assertEquals(EmergencyHelpActivity.class.getName(), intent.getComponent().getClassName());
        // Granted before the help page is built, because the test expects a direct ACTION_CALL
        // rather than a dial screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity help = Robolectric.buildActivity(EmergencyHelpActivity.class, intent).setup().get();
        assertEquals("车友服务中心", ((TextView) help.findViewById(R.id.service_name)).getText().toString());
        assertEquals("4008001001", ((TextView) help.findViewById(R.id.service_phone)).getText().toString());
        help.findViewById(R.id.send_btn).performClick();
        Intent call = TestSupport.next(help);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001001", call.getDataString());
    }

    @Test
    public void navigateOffersInstalledMapAppsAndOpensThePickedOne() {
        // Registering this package makes it an installed map app, so the chooser lists it first.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        start("13800000001");
        // Waits until the single marker's info window is open and has the navigate button, since
        // the texts checked next live in that window.
        TestSupport.waitFor("info window", () -> page.lastLocation != null && page.aMap.getMapScreenMarkers().size() == 1
                && page.aMap.getMapScreenMarkers().get(0).isInfoWindowShown() && page.mapView.findViewById(R.id.navgate_btn) != null);
        assertEquals(page.timeFormat.format(new Date(page.lastLocation.dt)), ((TextView) page.mapView.findViewById(R.id.state_view)).getText().toString());
        // No geocoder answer is given in this test, so the place line keeps the not_get_address
        // text.
        assertEquals(main.getString(R.string.not_get_address), ((TextView) page.mapView.findViewById(R.id.location_view)).getText().toString());
        page.mapView.findViewById(R.id.navgate_btn).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("高德地图", chooser.getItems()[0].toString());
        // Picking the first entry must start a VIEW intent aimed at the chosen package.
        chooser.clickOnItem(0);
        Intent intent = TestSupport.next(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.autonavi.minimap", intent.getPackage());
    }

    @Test
    public void drawerSwitchesDeviceAndSavesLocationReport() {
        start("13800000001");
        showsDevice("摩托一号", 8);
        MainLeftFragment left = main.leftFragment;
        // Waits for device 1001's location-report switch to show on and for the second drawer card
        // to exist before switching.
        TestSupport.waitFor("report switch read", () -> left.locationReportSwicher.isOpened()
                && left.gallary.findViewHolderForAdapterPosition(1) != null);
        left.gallary.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.head_img_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 1002 is a car: six buttons and the car icon as the name's left drawable.
        showsDevice("汽车二号", 6);
        assertEquals(R.mipmap.home_icon_car, shadowOf(page.deviceNameView.getCompoundDrawables()[0]).getCreatedFromResId());
        // The switch must follow the new device, which has reporting off.
        TestSupport.waitFor("1002 report off", () -> !left.locationReportSwicher.isOpened());
        left.locationReportSwicher.performClick();
        waitToast(main.getString(R.string.switch_success));
        // Turning it on must set reportGPS for 1002, not for the device shown before.
        assertEquals(1, server.reportGPS("1002"));

        left.getView().findViewById(R.id.count_layout).performClick();
        assertEquals(CountActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        // Drained so that the click debounce lets the next tap through.
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.user_center_btn).performClick();
        assertEquals(UserCenterActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce (a static flag) open again
    }

    @Test
    public void drawerCameraSetsTheDevicePictureAndALeftMainLetsGo() {
        start("13800000001");
        showsDevice("摩托一号", 8);
        MainLeftFragment left = main.leftFragment;
        TestSupport.waitFor("card", () -> left.gallary.findViewHolderForAdapterPosition(0) != null);
        // The camera button opens a chooser; item 0 leads to the gallery pick.
        left.gallary.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_PICK, TestSupport.next(main).getAction());
        // The test feeds the results itself: request 2 with an image URI leads to a crop request,
        // and request 3 with a 250×250 bitmap leads to the upload.
        left.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("com.android.camera.action.CROP", TestSupport.next(main).getAction());
        left.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        waitToast(main.getString(R.string.head_img_change_succeed));
        // The server must now hold an avatar file path as 1001's picture.
        assertTrue(server.device("1001").get("pic").toString().contains("/files/avatar-"));

        // Once the activity is destroyed it must be unregistered from the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
    }
}
