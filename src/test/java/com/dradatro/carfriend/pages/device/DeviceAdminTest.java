/*
 * Runs the device administration screens against the stub server: binding by scan, device info,
 * members and quiet hours. Three users A, B and C with uids 1, 2 and 3 are used. signIn sets up
 * the session, the stored user and the device list before any screen opens. Other users' actions
 * are made directly on the server with call. Screen-to-screen steps are followed by taking the
 * next started intent, opening it as a new activity and, where a result is expected, handing it
 * back with deliver. The stub server is restarted per test in setUp, so each test starts from its
 * seed data.
 */
package com.dradatro.carfriend.pages.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.pages.main.MainActivity;
import com.dradatro.carfriend.util.UserManager;
import com.dradatro.carfriend.zxing.CommonScanActivity;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Jobs 10 (bind), 11 (device info), 12 (members) and 16 (do not disturb), from their screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminTest {
    /**
     * The phones of the users with uids 1, 2 and 3, matched by the uid passed to signIn.
     */
    static final String A = "13800000001", B = "13800000002", C = "13800000003";
    StubServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** The session and what the main screen loads first: the user and the device list. */
    void signIn(String phone, long uid) {
        TestSupport.login(app, phone);
        User user = new User();
        user.id = uid;
        // The stored user's id is what the screens compare with a device's owner, so it must match
        // the phone's uid on the server.
        UserManager.getInstance().saveUser(app, user);
        DeviceManager.getInstance().refreshDevices(app);
        TestSupport.waitFor("devices", () -> DeviceManager.getInstance().isRefreshed());
    }

    /** Test setup through the server's own API, as another phone of that user would do it. */
    void call(String phone, String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Each call opens a new server session for that phone and sends it as the sid cookie,
        // without touching the app's own session.
        c.setRequestProperty("Cookie", "sid=" + server.newSession(phone));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. The path in the message shows which setup call
        // failed.
        assertEquals(path, 200, c.getResponseCode());
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    static void click(View view) {
        // Runs the looper before the click so pending layout and posted work are done, and after
        // it so the click's effects are visible.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void toast(String expected) {
        TestSupport.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void confirm() {
        // Always answers the newest alert dialog. Call it right after the action that shows the
        // confirmation.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickTime(View view, int hour, int minute) {
        click(view);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The result an activity finished with, handed back to the one that started it. */
    static void deliver(Activity from, Activity to, Intent request) {
        assertTrue(from.isFinishing());
        // Passes on the finished activity's result code and intent, as its caller's
        // onActivityResult would receive them.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    // ---- job 10: bind a device

    @Test
    public void firstDeviceIsScannedBoundNamedAndShownOnMain() {
        signIn(B, 2);
        ActivityController<MainActivity> prompting = Robolectric.buildActivity(MainActivity.class).setup();
        // User B has no device, so the main screen starts another activity, the bind prompt. The
        // test waits for that before moving on.
        TestSupport.waitFor("bind prompt", () -> TestSupport.next(prompting.get()) != null);
        BindDeviceActivity bind = open(BindDeviceActivity.class, null);
        click(bind.findViewById(R.id.scan_btn));
        Intent scanIntent = TestSupport.next(bind);
        assertEquals(768, scanIntent.getIntExtra("ScanMode", 0));
        CommonScanActivity scan = open(CommonScanActivity.class, scanIntent);
        // Typing into the result view stands in for a camera scan. Confirming then finishes the
        // scan screen with that text as its result.
        type(scan, R.id.scan_result_view, "860000000001003");
        click(scan.findViewById(R.id.scan_confirm_btn));
        deliver(scan, bind, scanIntent);
        assertEquals("860000000001003", text(bind, R.id.device_imei));

        type(bind, R.id.pwd_view, "1003");
        click(bind.findViewById(R.id.next_btn));
        TestSupport.waitFor("bound", () -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent complete = TestSupport.next(bind);
        assertEquals("1003", complete.getStringExtra("data"));
        // The stub stores the owner as a Long, so the comparison uses 2L.
        assertEquals(2L, server.device("1003").get("ownerId"));

        CompleteDeviceInfoActivity info = open(CompleteDeviceInfoActivity.class, complete);
        type(info, R.id.device_name_view, "青色小牛");
        click(info.findViewById(R.id.next_btn));
        TestSupport.waitFor("main", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent mainIntent = TestSupport.next(info);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertEquals("青色小牛", server.device("1003").get("deviceName"));
        // A second main screen is about to be built from mainIntent, so the first one is destroyed
        // here.
        prompting.pause().stop().destroy(); // the intent's CLEAR_TOP closes the first main screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        TestSupport.waitFor("device name on main", () -> "青色小牛".equals(text(main.get(), R.id.device_name_view)));
        main.pause().stop().destroy(); // drops its requests still under way, which the next test would get
    }

    @Test
    public void nonOwnerBindWaitsForTheOwner() {
        signIn(B, 2);
        BindDeviceActivity bind = open(BindDeviceActivity.class, null);
        type(bind, R.id.device_imei, "860000000001001");
        type(bind, R.id.pwd_view, "1001");
        click(bind.findViewById(R.id.next_btn));
        toast(app.getString(R.string.bind_wait_verify));
        assertTrue(bind.isFinishing());
        // A non-owner's bind is stored with status 1, a request waiting for the owner. It does not
        // become a membership.
        assertEquals(Integer.valueOf(1), server.bindStatus("1001", B));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        signIn(B, 2);
        BindDeviceActivity bind = open(BindDeviceActivity.class, null);
        type(bind, R.id.device_imei, "860000000001003");
        type(bind, R.id.pwd_view, "9999");
        click(bind.findViewById(R.id.next_btn));
        toast("匹配码错误");
        assertFalse(bind.isFinishing());
        // A wrong code leaves no binding at all, so bindStatus is null rather than a status.
        assertNull(server.bindStatus("1003", B));
    }

    // ---- job 11: device info

    @Test
    public void ownerSeesEditsAndUnbindsTheDevice() {
        signIn(A, 1);
        DeviceInfomationActivity info = open(DeviceInfomationActivity.class, null);
        TestSupport.waitFor("info", () -> text(info, R.id.moto_name).equals("摩托一号"));
        assertEquals("IMEI   860000000001001", text(info, R.id.imei_view));
        assertEquals(396, ((BitmapDrawable) info.qrCodeView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, info.findViewById(R.id.txt_r).getVisibility());

        type(info, R.id.moto_name, "摩托新名");
        type(info, R.id.device_phone, "13911112222");
        type(info, R.id.moto_id, "LX2024");
        // txt_r is the save action, shown only to the owner, as the member test checks.
        click(info.findViewById(R.id.txt_r));
        toast(app.getString(R.string.save_success));
        assertEquals("摩托新名", server.device("1001").get("deviceName"));
        assertEquals("LX2024", server.device("1001").get("motorNumber"));

        ShadowToast.reset();
        DeviceInfomationActivity again = open(DeviceInfomationActivity.class, null);
        TestSupport.waitFor("phone shown", () -> text(again, R.id.device_phone).equals("13911112222"));
        // Only the name changes here. The saved phone must still be on the server after this
        // second save.
        type(again, R.id.moto_name, "摩托再名");
        click(again.findViewById(R.id.txt_r));
        toast(app.getString(R.string.save_success));
        assertEquals("13911112222", server.device("1001").get("devicePhone"));

        click(again.findViewById(R.id.unbind_device));
        confirm();
        TestSupport.waitFor("unbound", again::isFinishing);
        assertNull(server.bindStatus("1001", A));
        // After unbinding 1001 the manager's current device moves to 1002, the only device left.
        assertEquals("1002", DeviceManager.getInstance().getCurrentDevice(app).id);
    }

    @Test
    public void memberSeesReadOnlyInfoAndUnbindsOnlyHimself() throws Exception {
        // Adds uid 3 as a member with status 0 through the owner's session, before C signs in.
        call(A, "PUT", "/api/device/1001/members", "{\"uid\":\"3\",\"status\":0}");
        signIn(C, 3);
        DeviceInfomationActivity info = open(DeviceInfomationActivity.class, null);
        TestSupport.waitFor("info", () -> text(info, R.id.moto_name).equals("摩托一号"));
        assertEquals(View.GONE, info.findViewById(R.id.txt_r).getVisibility());
        assertEquals(View.VISIBLE, info.tips.getVisibility());
        assertEquals(app.getString(R.string.only_owner_can_edit), info.tips.getText().toString());
        assertFalse(info.motoName.isEnabled());

        click(info.findViewById(R.id.unbind_device));
        confirm();
        TestSupport.waitFor("unbound", info::isFinishing);
        assertNull(server.bindStatus("1001", C));
        // A member unbinding removes only his own binding. The owner stays with status 0.
        assertEquals(Integer.valueOf(0), server.bindStatus("1001", A));
    }

    // ---- job 12: members

    HostListActivity openMembers(int count) {
        HostListActivity hosts = open(HostListActivity.class, null);
        TestSupport.waitFor("members", () -> hosts.adapter.getItemCount() == count);
        return hosts;
    }

    /** A row of a list as laid out now (rows are bound on layout). */
    static View row(RecyclerView list, int position, int id) {
        // Rows of a RecyclerView are bound only during layout, so the list is measured and laid
        // out at 480 × 1600 first. id 0 returns the row itself rather than a view inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void ownerAcceptsAnApplicantAndHandsOverOwnership() {
        signIn(A, 1);
        HostListActivity hosts = openMembers(2);
        assertEquals(View.VISIBLE, row(hosts.memberList, 0, R.id.change_master).getVisibility());
        // Row 0 is the owner, offered the hand-over, and row 1 is C's pending request, offered
        // accept or refuse.
        assertEquals(View.VISIBLE, row(hosts.memberList, 1, R.id.apply_opt_layout).getVisibility());

        click(row(hosts.memberList, 1, R.id.accept_view));
        confirm();
        TestSupport.waitFor("accepted", () -> Integer.valueOf(0).equals(server.bindStatus("1001", C)));

        click(row(hosts.memberList, 0, R.id.change_master));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) picker).getListView().performItemClick(null, 1, 1);
        Dialog handOver = ShadowDialog.getLatestDialog();
        click(handOver.findViewById(R.id.positive_btn));
        TestSupport.waitFor("new owner", () -> hosts.adapter.getMembers().get(1).isMaster());
        assertEquals(C, server.ownerPhone("1001"));
        // After the hand-over, A's current device must no longer be marked as his.
        assertFalse(DeviceManager.getInstance().getCurrentDevice(app).isMaster);

        // Now a plain member: removing someone is the owner's, the server says so.
        assertTrue(row(hosts.memberList, 1, 0).performLongClick());
        confirm();
        toast("只有车主可以进行此操作");
        assertEquals(2, hosts.adapter.getItemCount());
    }

    @Test
    public void ownerRefusesAnApplicantAndRemovesAMember() throws Exception {
        call(A, "PUT", "/api/device/1001/members", "{\"uid\":\"3\",\"status\":0}");
        call(B, "POST", "/api/bind", "{\"_method\":\"1\",\"imei\":\"860000000001001\",\"regCode\":\"1001\"}");
        signIn(A, 1);
        HostListActivity hosts = openMembers(3);
        // The server's order of members is not fixed, so the applicant, with status 1, is looked
        // for in row 1 and otherwise taken to be row 2.
        int applicant = hosts.adapter.getMembers().get(1).getStatus() == 1 ? 1 : 2;

        click(row(hosts.memberList, applicant, R.id.refuse_view));
        confirm();
        TestSupport.waitFor("refused", () -> hosts.adapter.getItemCount() == 2);
        assertNull(server.bindStatus("1001", B));

        // Once the applicant row is gone, row 1 is C, the member added by call.
        assertTrue(row(hosts.memberList, 1, 0).performLongClick());
        confirm();
        TestSupport.waitFor("removed", () -> hosts.adapter.getItemCount() == 1);
        assertNull(server.bindStatus("1001", C));
    }

    // ---- job 16: do not disturb

    NoDisturbActivity openQuietHours(int count) {
        NoDisturbActivity list = open(NoDisturbActivity.class, null);
        TestSupport.waitFor("periods", () -> list.adapter.getItemCount() == count);
        return list;
    }

    @Test
    public void quietHoursSwitchEditDeleteAndAdd() {
        signIn(A, 1);
        NoDisturbActivity list = openQuietHours(1);
        // The seed data gives 1001 one period, from 12:00 to 14:00 on workdays.
        assertEquals("12:00-14:00", ((TextView) row(list.listView, 0, R.id.alarm_time_view)).getText().toString());
        assertEquals(app.getString(R.string.workdays), ((TextView) row(list.listView, 0, R.id.alarm_day_view)).getText().toString());

        click(row(list.listView, 0, 0));
        // The row's menu has edit as item 0 and delete as item 1, used further down.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent editIntent = TestSupport.next(list);
        AddNoDisturbTimeActivity edit = open(AddNoDisturbTimeActivity.class, editIntent);
        pickTime(edit.endTimeView, 15, 0);
        click(edit.findViewById(R.id.txt_r));
        TestSupport.waitFor("edited", edit::isFinishing);
        deliver(edit, list, editIntent);
        // Times are stored as milliseconds from midnight: 15:00 is 15 × 3600000 = 54000000.
        assertEquals(54000000L, ((Number) server.quietHours("1001").get(0).get("end")).longValue());
        assertEquals(1, server.quietHours("1001").get(0).get("status"));
        assertEquals(1, list.adapter.getItemCount());

        // The switch turns the period off, which the server records as status 0.
        click(row(list.listView, 0, R.id.switch_btn));
        TestSupport.waitFor("off", () -> Integer.valueOf(0).equals(server.quietHours("1001").get(0).get("status")));

        click(row(list.listView, 0, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.waitFor("deleted", () -> list.adapter.getItemCount() == 0);
        assertTrue(server.quietHours("1001").isEmpty());

        click(list.findViewById(R.id.img_r));
        Intent addIntent = TestSupport.next(list);
        AddNoDisturbTimeActivity add = open(AddNoDisturbTimeActivity.class, addIntent);
        pickTime(add.startTimeView, 22, 0);
        pickTime(add.endTimeView, 23, 30);
        click(add.circleTimeView);
        Intent daysIntent = TestSupport.next(add);
        NoDisturbCircleActivity days = open(NoDisturbCircleActivity.class, daysIntent);
        // Checking days 6 and 7 gives the repeat list [0,0,0,0,0,1,1]. Leaving with the back arrow
        // hands that choice back to the add screen.
        click(days.day6CheckBox);
        click(days.day7CheckBox);
        click(days.findViewById(R.id.img_left));
        deliver(days, add, daysIntent);
        click(add.findViewById(R.id.txt_r));
        TestSupport.waitFor("added", add::isFinishing);
        deliver(add, list, addIntent);
        assertEquals(1, list.adapter.getItemCount());
        Map<String, Object> saved = server.quietHours("1001").get(0);
        // 22:00 is 22 × 3600000 = 79200000 ms after midnight.
        assertEquals(79200000L, ((Number) saved.get("start")).longValue());
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 1, 1), saved.get("repeat"));
        assertEquals(0, saved.get("status")); // off, as the list holds it
    }

    @Test
    public void aSixthPeriodIsRefused() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Four extra periods, the i-th from i hours to i hours and one minute, join the seeded
            // one to make five.
            call(A, "POST", "/api/device/1001/disturb", "{\"start\":" + i * 3600000 + ",\"end\":" + (i * 3600000 + 60000) + ",\"repeat\":[1,1,1,1,1,1,1]}");
        }
        signIn(A, 1);
        NoDisturbActivity list = openQuietHours(5);
        click(list.findViewById(R.id.img_r));
        toast(app.getString(R.string.five_most));
        // The add button refuses at five periods and starts no screen.
        assertNull(TestSupport.next(list));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        signIn(A, 1);
        AddNoDisturbTimeActivity add = open(AddNoDisturbTimeActivity.class, null);
        pickTime(add.startTimeView, 22, 0);
        pickTime(add.endTimeView, 6, 0);
        toast(app.getString(R.string.start_time_should_bigger_than_end_time));
        // The rejected end time is cleared, so the save below finds the form incomplete.
        assertEquals("", add.endTimeView.getText().toString());
        click(add.findViewById(R.id.txt_r));
        toast(app.getString(R.string.umcompeted_info));
        assertFalse(add.isFinishing());
        List<Map<String, Object>> periods = server.quietHours("1001");
        // Nothing was saved, so only the seeded period remains.
        assertEquals(1, periods.size());
    }
}
