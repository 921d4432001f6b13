/*
 * Exercises the user centre and its sub-screens against a fresh stub server: entry navigation,
 * cache clearing, logout, avatar, nickname and password changes, paged system notifications and
 * the update check. loginAs recreates the state a completed login leaves, a session from
 * TestSupport plus a User profile saved in UserManager, which the screens read. The helpers
 * imported from UserAccountTest open activities from started intents, click with a looper drain
 * and wait on asynchronous replies, and the stub server's accessors then confirm what the app
 * actually sent. The update check also sets and resets static state on the update agent.
 */
package com.dradatro.carfriend.pages.user;

import static com.dradatro.carfriend.pages.user.UserAccountTest.click;
import static com.dradatro.carfriend.pages.user.UserAccountTest.hasSid;
import static com.dradatro.carfriend.pages.user.UserAccountTest.open;
import static com.dradatro.carfriend.pages.user.UserAccountTest.requireHttps;
import static com.dradatro.carfriend.pages.user.UserAccountTest.toast;
import static com.dradatro.carfriend.pages.user.UserAccountTest.type;
import static com.dradatro.carfriend.pages.user.UserAccountTest.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.module.User;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.pages.device.BindDeviceActivity;
import com.dradatro.carfriend.pages.device.TrackActivity;
import com.dradatro.carfriend.pages.extra.AboutUSActivity;
import com.dradatro.carfriend.pages.extra.FeedBackActivity;
import com.dradatro.carfriend.pages.extra.WebViewActivity;
import com.dradatro.carfriend.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Jobs 18, 19, 23, 25: user centre, user info, system news, update check. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Started anew for each test and queried afterwards for nickname, avatar URL, password and
     * notifications.
     */
    private StubServer server;

    /**
     * Application context; the session cookies, preferences, cache directory and saved user all
     * live under it, so state written through one activity is seen by the next.
     */
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs the user in and keeps its profile, as the main screen does after a login. */
    private void loginAs(String phone, long id) {
        TestSupport.login(app, phone);
        User user = new User();
        user.id = id;
        user.phone = phone;
        // The nickname is taken from the server so the saved profile matches what the server
        // holds.
        user.nickname = server.nickname(phone);
        UserManager.getInstance().saveUser(app, user);
    }

    private String nextClass(Activity a) {
        // Assumes an activity was started; with no next intent this throws NullPointerException
        // instead of failing an assertion.
        return TestSupport.next(a).getComponent().getClassName();
    }

    @Test
    public void userCentreEntriesAndLogoutEndingTheSession() throws Exception {
        loginAs("13800000001", 1);
        Activity centre = open(new Intent(app, UserCenterActivity.class));
        // A saved user shows its phone and hides the login button.
        assertEquals("13800000001", ((TextView) centre.findViewById(R.id.user_phone_view)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.login_btn).getVisibility());
        // The ids and targets arrays are parallel: clicking ids[i] must start targets[i], and help
        // also carries its fixed page URL in httpUrl.
        int[] ids = {R.id.user_info_layout, R.id.add_device_view, R.id.sys_news_view, R.id.feedback_view, R.id.help_view, R.id.about_view};
        Class<?>[] targets = {UserInfoActivity.class, BindDeviceActivity.class, NotificationFragmentActivity.class, FeedBackActivity.class,
                WebViewActivity.class, AboutUSActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(centre, ids[i]);
            Intent next = TestSupport.next(centre);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            if (ids[i] == R.id.help_view) {
                assertEquals("http://carservice.example/carhelp.html", next.getStringExtra("httpUrl"));
            }
        }
        // With an empty cache directory clearing only toasts that there is nothing; the created
        // file makes the next click ask through a dialog first.
        click(centre, R.id.clear_cache_view);
        assertEquals(centre.getString(R.string.has_no_cache), toast());
        assertTrue(new File(app.getCacheDir(), "cached.tmp").createNewFile());
        click(centre, R.id.clear_cache_view);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper is drained again before the toast
        // and the now empty directory are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(centre.getString(R.string.cache_cleared), toast());
        assertEquals(0, app.getCacheDir().list().length);

        // Logout finishes the centre, opens login and removes the sid cookie.
        click(centre, R.id.logout_view);
        assertEquals(LoginActivity.class.getName(), nextClass(centre));
        assertTrue(centre.isFinishing());
        assertFalse(hasSid(app));
        // The guide flag is cleared so the splash's choice depends only on the session, which is
        // now gone, so it leads to login.
        app.getSharedPreferences("carfriend", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        Activity splash = TestSupport.launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextClass(splash));
        // Without a user the centre shows the login button and hides name and phone.
        Activity visitor = open(new Intent(app, UserCenterActivity.class));
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.user_name_view).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.user_phone_view).getVisibility());
    }

    @Test
    public void userCentreWithoutUserOffersLogin() {
        // No loginAs here, so there is no saved user or session.
        Activity centre = open(new Intent(app, UserCenterActivity.class));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.login_btn).getVisibility());
        click(centre, R.id.user_info_layout);
        click(centre, R.id.login_btn);
        assertEquals(LoginActivity.class.getName(), nextClass(centre));
    }

    @Test
    public void userInfoChangesAvatarNameAndPassword() throws Exception {
        loginAs("13800000003", 3);
        UserInfoActivity info = (UserInfoActivity) open(new Intent(app, UserInfoActivity.class));
        // Avatar upload and the later profile edits must all use https.
        requireHttps(info);
        click(info, R.id.user_info_layout);
        ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the avatar dialog picks from the gallery, so the activity starts an
        // ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a content Uri makes the activity start a crop for a result; the crop's answer
        // carries a 250 by 250 bitmap in data, which is then uploaded.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The upload is asynchronous; after the success toast the server's avatar URL must be set
        // and equal the one saved locally.
        TestSupport.waitFor("avatar saved", () -> info.getString(R.string.head_img_change_succeed).equals(toast()));
        assertNotNull(server.headimgurl("13800000003"));
        assertEquals(server.headimgurl("13800000003"), UserManager.getInstance().getUser(app).headimgurl);

        click(info, R.id.layout_name);
        Activity name = open(TestSupport.next(info));
        requireHttps(name);
        type(name, R.id.edit_name, "新名字");
        // txt_r saves the name; the screen finishes only once the server accepts, so finishing is
        // the signal waited on.
        click(name, R.id.txt_r);
        TestSupport.waitFor("name saved", name::isFinishing);
        assertEquals("新名字", server.nickname("13800000003"));

        click(info, R.id.layout_password);
        Activity pwd = open(TestSupport.next(info));
        requireHttps(pwd);
        // The old password must match the server's, the same value the mismatch test checks is
        // left unchanged.
        type(pwd, R.id.edit_pwd, "123456");
        type(pwd, R.id.edit_new, "abcdef");
        type(pwd, R.id.edit_confirm, "abcdef");
        click(pwd, R.id.txt_r);
        TestSupport.waitFor("password saved", pwd::isFinishing);
        assertEquals(pwd.getString(R.string.pwd_update_success), toast());
    }

    @Test
    public void passwordMismatchIsRefused() {
        loginAs("13800000003", 3);
        Activity pwd = open(new Intent(app, UpdatePwdActivity.class));
        type(pwd, R.id.edit_pwd, "123456");
        type(pwd, R.id.edit_new, "abcdef");
        type(pwd, R.id.edit_confirm, "abcxyz");
        click(pwd, R.id.txt_r);
        // A confirmation that differs from the new password is refused: the screen stays open and
        // the server still holds the old password.
        TestSupport.waitFor("refusal", () -> "两次输入的密码不一致".equals(toast()));
        assertFalse(pwd.isFinishing());
        assertEquals("123456", server.password("13800000003"));
    }

    @Test
    public void systemNewsPagesOnScrollAndShowsLocation() {
        // User 1 has more notifications than one page, and the first page holds 20.
        loginAs("13800000001", 1);
        Activity centre = open(new Intent(app, UserCenterActivity.class));
        click(centre, R.id.sys_news_view);
        NotificationFragmentActivity news = (NotificationFragmentActivity) open(TestSupport.next(centre));
        SysNotificationFragment fragment = (SysNotificationFragment) news.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestSupport.waitFor("first page", () -> fragment.mListView.getCount() == 20);
        int total = server.notifications("13800000001").size();
        // Selecting the last row of the first page, then measuring and laying out the list on
        // every poll, lets the list see its bottom reached and ask for the next page; waiting ends
        // when the count equals the server's total.
        fragment.mListView.setSelection(19);
        TestSupport.waitFor("second page", () -> {
            fragment.mListView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            fragment.mListView.layout(0, 0, 480, 800);
            return fragment.mListView.getCount() == total;
        });
        // Once every notification is loaded the list reports nothing more to load.
        assertFalse(fragment.mListView.canLoadMore());
        // The device list is refreshed and awaited, two devices for this user, so the row can show
        // a location link for device 1001.
        DeviceManager.getInstance().refreshDevices(app);
        TestSupport.waitFor("devices", () -> DeviceManager.getInstance().getDevices(app).size() == 2);
        View row = fragment.mListView.getAdapter().getView(1, null, fragment.mListView); // notice 24: location of 1001
        assertEquals(View.VISIBLE, row.findViewById(R.id.location_view).getVisibility());
        row.findViewById(R.id.location_view).performClick();
        // Clicking the location starts TrackActivity with that Device serialized in the data
        // extra.
        Intent track = TestSupport.next(news);
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("1001", ((Device) track.getSerializableExtra("data")).id);
    }

    @Test
    public void updateCheckSaysLatestOrOffersStoreVersion() {
        loginAs("13800000001", 1);
        Activity centre = open(new Intent(app, UserCenterActivity.class));
        click(centre, R.id.update_view);
        // With no store version set, the check reports the latest version in an alert dialog.
        assertEquals(centre.getString(R.string.this_is_latest_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A store version of 9.0.0 makes the agent offer an update whose dialog mentions it.
        com.umeng.update.UmengUpdateAgent.setStoreVersion("9.0.0");
        try {
            click(centre, R.id.update_view);
            AlertDialog offer = com.umeng.update.UmengUpdateAgent.lastDialog();
            assertTrue(offer.isShowing());
            assertTrue(shadowOf(offer).getMessage().toString().contains("9.0.0"));
        } finally {
            // Reset in finally because the agent's store version is static and would otherwise
            // leak into later tests.
            com.umeng.update.UmengUpdateAgent.setStoreVersion(null);
        }
    }
}
