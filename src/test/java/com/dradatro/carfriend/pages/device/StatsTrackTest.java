/*
 * Drives the statistics, live-track and history-track pages in Robolectric against the StubServer
 * that TestSupport starts, logged in as the user who owns device 1001. setUp logs in and waits
 * until DeviceManager has loaded that user's devices, so every page finds a current device. Each
 * test first sets the server clock, then builds the activity, waits on its widgets with
 * TestSupport.waitFor, and moves time forward with the main looper's idleFor so that polls,
 * playback steps and debouncing run. The figures the pages show are recomputed here from what the
 * server holds.
 */
package com.dradatro.carfriend.pages.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import server.StubServer;

/** Jobs 13 (statistics), 14 (live track), 15 (history track). */
@RunWith(RobolectricTestRunner.class)
public class StatsTrackTest {

    /**
     * Fresh per test from TestSupport.startServer; tests set its clock, location and track fixes
     * and read back its status and request counts.
     */
    private StubServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login(app, "13800000001");
        DeviceManager.getInstance().refreshDevices(app);
        TestSupport.waitFor("devices", DeviceManager.getInstance()::isRefreshed);
    }

    /**
     * Casts to TextView, so it only suits the text views it is given.
     */
    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /**
     * Today's date in the local time zone at the given hour and minute, with seconds and
     * milliseconds cleared; for example today(8, 30) is today at 08:30:00.000. The tests pass it
     * to server.setClock so that daily figures and fixes line up.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void statisticsShowTheDeviceStatusAndRefresh() {
        server.setClock(today(8, 30));
        CountActivity a = Robolectric.buildActivity(CountActivity.class).setup().get();
        // The page loads its figures asynchronously, so the test waits until today's mileage has
        // any text.
        TestSupport.waitFor("stats", () -> a.todayMileage.getText().length() > 0);
        Map<String, Object> s = server.statusOf("1001");
        DecimalFormat f = new DecimalFormat("#0.0");
        // Scales the server's speed by 36/1000 before formatting; a stored 500 becomes 18.0 and
        // shows as "当前速度\n18.0km/h".
        double speed = ((Number) s.get("speed")).doubleValue() * 36 / 1000;
        assertTrue(speed > 0);
        assertEquals("当前速度\n" + f.format(speed) + "km/h", a.speedTextView.getText().toString());
        // Mileage values are divided by 10 and printed with one decimal, so 123 becomes "12.3"
        // followed by the unit.
        assertEquals(f.format(((Number) s.get("milesOfToday")).doubleValue() / 10) + "公里", a.todayMileage.getText().toString());
        assertEquals(f.format(((Number) s.get("milesInAll")).doubleValue() / 10) + "公里", a.sumMileage.getText().toString());
        int t = ((Number) s.get("timeOfToday")).intValue();
        // Seconds split into hours, minutes and seconds with no zero padding: 3725 gives "1:2:5".
        assertEquals(t / 3600 + ":" + t % 3600 / 60 + ":" + t % 60, a.todayRunTime.getText().toString());
        // Later the trip has gone on: the refresh icon reloads.
        String before = a.todayMileage.getText().toString();
        // Moving the clock 20 minutes on changes the server's figures, so a reload shows a
        // different mileage; the wait fails if the refresh icon reloads nothing.
        server.setClock(today(8, 50));
        a.findViewById(R.id.img_r).performClick();
        TestSupport.waitFor("refresh", () -> !a.todayMileage.getText().toString().equals(before));
    }

    @Test
    public void liveTrackDrawsNewLocationsAndAddresses() {
        // 03:00 today, with the device's fix placed one minute earlier.
        long now = today(3, 0);
        server.setClock(now);
        server.setLocation("1001", 30.30, 120.20, now - 60000);
        Device device = DeviceManager.getInstance().getCurrentDevice(app);
        // The current device goes to TrackActivity under the "data" extra.
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, new Intent(app, TrackActivity.class).putExtra("data", device)).setup().get();
        TestSupport.waitFor("first point", () -> a.locations.size() == 1);
        // After the first fix the camera is expected at zoom 18.
        assertEquals(18f, a.aMap.getCameraPosition().zoom, 0.01);
        // The geocoder (outside service) answers the start point: both ends show it.
        a.onRegeocodeSearched(result("西湖区文三路"), 1000);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        assertEquals("西湖区文三路", text(a.endAddressView));
        assertEquals("西湖区文三路", text(a.startAddressView));
        assertEquals(f.format(new Date(now - 60000)), text(a.endDateTimeView));

        // 30 s later the next poll brings a new place: only the end views change.
        server.setLocation("1001", 30.31, 120.21, now);
        // Advancing the main looper 30 seconds makes the page poll again and pick up the moved
        // fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.waitFor("second point", () -> a.locations.size() == 2);
        a.onRegeocodeSearched(result("拱墅区"), 1000);
        assertEquals("拱墅区", text(a.endAddressView));
        assertEquals("西湖区文三路", text(a.startAddressView));
        assertEquals(f.format(new Date(now)), text(a.endDateTimeView));
        // The start time stays at the first fix, one minute before now.
        assertEquals(f.format(new Date(now - 60000)), text(a.startDateTimeView));
        // A failed lookup (error code, empty result) changes nothing.
        a.onRegeocodeSearched(new RegeocodeResult(null, null), 1802);
        assertEquals("拱墅区", text(a.endAddressView));

        // Map type and traffic switches.
        a.findViewById(R.id.satellite).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, a.aMap.getMapType());
        a.findViewById(R.id.normal).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, a.aMap.getMapType());
        // One click on the traffic switch is expected to turn traffic on.
        a.roadStateSwitcher.performClick();
        assertTrue(a.aMap.isTrafficEnabled());
    }

    @Test
    public void liveTrackSkipsAnUnmovedDevice() {
        server.setClock(today(3, 0));
        // Built without a device extra; the test still expects the page to poll
        // /api/device/1001/location.
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class).setup().get();
        TestSupport.waitFor("first point", () -> a.locations.size() == 1);
        // Counts the location requests so far, so the test can wait until exactly one more poll
        // has reached the server.
        int polls = server.requests("/api/device/1001/location");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.waitFor("second poll", () -> server.requests("/api/device/1001/location") > polls);
        // One more second lets the poll's response be handled before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The poll returned the same fix, so no second point may be added.
        assertEquals(1, a.locations.size());
    }

    /**
     * An answered lookup for the live and history tests, with a null query and only the formatted
     * address set.
     */
    private static RegeocodeResult result(String address) {
        RegeocodeAddress addr = new RegeocodeAddress();
        addr.setFormatAddress(address);
        return new RegeocodeResult(null, addr);
    }

    @Test
    public void historyTrackPicksADayAndPlaysIt() {
        // For the server it is yesterday 07:00: that day holds only the three fixes added here.
        Calendar day = Calendar.getInstance();
        // Yesterday at 06:00. The seconds are not cleared, but the track times only depend on t.
        day.add(Calendar.DATE, -1);
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 0);
        long t = day.getTimeInMillis();
        // The server clock is put at yesterday 07:00, so the server's today holds no fixes while
        // yesterday holds the three fixes below, one minute apart, whose last arguments are 500,
        // 1000 and 0.
        server.setClock(t + 3600000);
        server.addTrackPoint("1001", 30.20, 120.10, t, 500);
        server.addTrackPoint("1001", 30.21, 120.11, t + 60000, 1000);
        server.addTrackPoint("1001", 30.22, 120.12, t + 120000, 0);
        FootprintActivity a = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        // The page opens on today and shows the no-data toast before any date is picked.
        TestSupport.waitFor("today: no data", () -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        // Calendar months count from 0, so the listener gets the raw month while the date label
        // shows it plus one.
        new FootprintDateSetListener(a).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals(day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(a.dateView));
        // The camera settling within 0.02 degrees of latitude 30.21, the middle fix, shows that
        // the picked day's track has loaded.
        TestSupport.waitFor("track", () -> Math.abs(a.aMap.getCameraPosition().target.latitude - 30.21) < 0.02);

        a.start.performClick();
        // Starting shows the first point at once; 500 × 36 / 1000 = 18, printed with two decimals.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("进度：1/3", text(a.progressTxt));
        assertEquals("速度：18.00", text(a.speedView));
        assertEquals(View.VISIBLE, a.pause.getVisibility());
        // With the default speed the next step comes after 2000 ms, which is why 2/3 is expected
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("进度：2/3", text(a.progressTxt));
        // Pause holds the place; start goes on from it.
        a.pause.performClick();
        // While paused, five seconds pass with no step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("进度：2/3", text(a.progressTxt));
        // The speed slider pulled to the bottom makes the steps short (500 ms).
        a.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, a.seekBar.getHeight(), 0));
        assertEquals(500, a.playInterval);
        a.start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming goes straight on from point 2 to point 3.
        assertEquals("进度：3/3", text(a.progressTxt));
        // One 500 ms step past the last point ends playback, which the hidden stop button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Past the last point playback stops by itself.
        assertEquals(View.INVISIBLE, a.stop.getVisibility());
        // A tapped point whose address lookup fails keeps no address.
        Marker marker = a.aMap.getMapScreenMarkers().get(0);
        // Tapping a marker starts an address lookup; the failed answer that follows must leave the
        // marker's snippet null.
        a.onMarkerClick(marker);
        a.onRegeocodeSearched(new RegeocodeResult(null, null), 1802);
        assertNull(marker.getSnippet());
    }

    @Test
    public void historyWithoutADeviceClosesCleanly() {
        // Clears the devices loaded in setUp, so the next user's empty list is what the page sees.
        DeviceManager.getInstance().release();
        TestSupport.login(app, "13800000002");
        DeviceManager.getInstance().refreshDevices(app);
        // Waits for both the refresh and an empty result, because hasDevice is false before the
        // refresh as well.
        TestSupport.waitFor("no devices", () -> DeviceManager.getInstance().isRefreshed() && !DeviceManager.getInstance().hasDevice());
        ActivityController<FootprintActivity> c = Robolectric.buildActivity(FootprintActivity.class).setup();
        // With no device the page finishes already during setup; destroying it checks that
        // teardown still runs.
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void stopResetsPlaybackAndDaysShift() {
        // This test sets no clock, so yesterday is whatever day the server's own clock reports
        // before today.
        FootprintActivity a = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        a.preDay.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        assertEquals(day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(a.dateView));
        // A camera latitude below 31 is taken as the sign that yesterday's track has arrived.
        TestSupport.waitFor("yesterday's track", () -> a.aMap.getCameraPosition().target.latitude < 31);
        a.start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Only the step number is checked, because the number of points depends on the server's
        // data.
        assertTrue(text(a.progressTxt).startsWith("进度：2/"));
        a.stop.performClick();
        assertEquals(View.INVISIBLE, a.stop.getVisibility());
        // Stop followed at once by start would be swallowed by the click debounce, so the looper
        // is drained in between.
        shadowOf(Looper.getMainLooper()).idle(); // lets the buttons' debouncing pass
        a.start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After stop, playback begins again at point 1.
        assertTrue(text(a.progressTxt).startsWith("进度：1/"));
        // Next day from yesterday is today again.
        shadowOf(Looper.getMainLooper()).idle();
        a.nextDay.performClick();
        day.add(Calendar.DATE, 1);
        assertEquals(day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(a.dateView));
    }
}
