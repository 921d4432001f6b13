/*
 * Drives the account screens end to end under Robolectric against a stub server started fresh
 * before each test: splash and guide, login, registration through SMS-code confirmation, and
 * password reset. Static helpers here open an activity from the intent another one started, type
 * into and click views, wait for the next started intent, read the latest toast and inspect stored
 * session cookies, and UserCenterTest imports them too. Clicks drain the main looper so posted
 * work runs before the next assertion, while server replies are awaited by polling with
 * TestSupport.waitFor. Later steps rely on the preferences and cookie store earlier steps wrote.
 */
package com.dradatro.carfriend.pages.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.pages.SplashActivity;
import com.dradatro.carfriend.pages.device.BindDeviceActivity;
import com.dradatro.carfriend.pages.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Jobs 1-4: first start, log in, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    /**
     * Started anew for each test; its per-path request counters let a test prove that no call was
     * made.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    /**
     * Turns a started intent back into a live activity: the component's class name is loaded by
     * reflection, checked to be an Activity, and built through create, start and resume with that
     * same intent, so its extras reach the activity.
     */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unloadable name becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view at id must be a TextView or a subclass such as EditText, otherwise the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as toasts, dialogs or
        // activity starts, so the caller can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitNext(Activity a) {
        // A one-element array lets the lambda keep the intent it found, so the value that ended
        // the wait is returned without calling TestSupport.next again.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("next activity of " + a, () -> (next[0] = TestSupport.next(a)) != null);
        return next[0];
    }

    static String toast() {
        // Null until any toast has been shown, which is what the waitFor predicates poll on.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** From now on a request of the activity fails the test unless its URL is https (passwords, profile data). */
    static void requireHttps(Activity a) throws Exception {
        // The requester field is private on BaseActivity, so reflection replaces it in this one
        // activity with an anonymous subclass that checks the URL and then delegates; a non-https
        // URL throws AssertionError carrying the URL. Only request and requestForm are checked,
        // and only calls made after this swap.
        Field field = BaseActivity.class.getDeclaredField("requester");
        field.setAccessible(true);
        field.set(a, new HttpRequester(a) {
            @Override
            public void request(String url, HttpMethods.Method method, Map<String, Object> params, ResponseCallback callback) {
                assertTrue(url, url.startsWith("https://"));
                super.request(url, method, params, callback);
            }

            @Override
            public void requestForm(String url, HttpMethods.Method method, Map<String, Object> params, ResponseCallback callback) {
                assertTrue(url, url.startsWith("https://"));
                super.requestForm(url, method, params, callback);
            }
        });
    }

    /**
     * A session counts as open only if the cookie store holds a cookie named sid for that exact
     * domain; an sid cookie for any other domain does not count.
     */
    static boolean hasSid(Context context) {
        for (HttpCookie c : new SessionStore(context).getCookies()) {
            if ("sid".equals(c.getName()) && "server.example".equals(c.getDomain())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the guide already skipped, so after the two-second splash delay the next screen must
     * be login, which is then opened.
     */
    private Activity splashToLogin() {
        Activity splash = TestSupport.launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = TestSupport.next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void firstStartShowsGuideThenLoginAndLaterStartsSkipIt() {
        Activity splash = TestSupport.launch().get();
        assertTrue(splash instanceof SplashActivity);
        // Each test starts with fresh app state, so this is a first start and the splash shows the
        // guide pager after its delay.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The guide has three pages; jumping to index 2 without animation reaches the last one,
        // where go_btn is clicked.
        pager.setCurrentItem(2, false);
        click(splash, R.id.go_btn);
        assertEquals(LoginActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // After a login, a new start skips the guide and goes straight to the main screen.
        TestSupport.login(splash, "13800000001");
        Activity again = TestSupport.launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), TestSupport.next(again).getComponent().getClassName());
        // A splash left with back before its two seconds opens nothing.
        ActivityController<? extends Activity> left = TestSupport.launch();
        // Destroying the controller before idling past the delay models the user leaving the
        // splash early.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(TestSupport.next(left.get()));
    }

    @Test
    public void loginOpensMainAndRemembersUsername() throws Exception {
        // Must precede the splash launch, otherwise the guide would show instead of login.
        skipGuide();
        Activity login = splashToLogin();
        // Installed after the activity is created, so only requests from later clicks are checked.
        requireHttps(login);
        type(login, R.id.phone_view, "13800000001");
        type(login, R.id.pwd_view, "123456");
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), waitNext(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(hasSid(login));
        // A fresh LoginActivity shows the phone number that the successful login stored.
        assertEquals("13800000001", ((TextView) open(new Intent(login, LoginActivity.class)).findViewById(R.id.phone_view)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // Opened directly, bypassing the splash.
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone_view, "13800000001");
        type(login, R.id.pwd_view, "wrong");
        click(login, R.id.login_btn);
        // The rejection arrives asynchronously from the server, so the test waits for a toast
        // before comparing its text.
        TestSupport.waitFor("toast", () -> toast() != null);
        assertEquals("用户名或密码错误", toast());
        assertNull(TestSupport.next(login));
        assertFalse(hasSid(login));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutRequest() {
        // Request count taken first; equal counts at the end prove none of the refusals below
        // reached the login endpoint.
        int before = server.requests("/api/login");
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone_view, "");
        type(login, R.id.pwd_view, "123456");
        click(login, R.id.login_btn);
        // The refusal toast is already shown once click drains the looper, so no waitFor is
        // needed.
        assertEquals(login.getString(R.string.input_phone), toast());
        type(login, R.id.phone_view, "13800000001");
        type(login, R.id.pwd_view, "");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.input_pwd), toast());

        // authType 0 is the mode the register link opens, as the register test asserts; with a
        // phone but no code, next is refused and no screen follows.
        Intent confirm = new Intent(login, ConfirmAuthActivity.class).putExtra("authType", 0);
        Activity auth = open(confirm);
        type(auth, R.id.phone_view, "13900000009");
        click(auth, R.id.next_btn);
        assertEquals(auth.getString(R.string.input_auth_code), toast());
        assertNull(TestSupport.next(auth));
        assertEquals(before, server.requests("/api/login"));
    }

    @Test
    public void registerConfirmsPhoneThenLogsInAndAsksToBind() throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.register_view);
        ConfirmAuthActivity auth = (ConfirmAuthActivity) open(TestSupport.next(login));
        assertEquals(0, auth.authType);
        type(auth, R.id.phone_view, "13900000001");
        // Clicked directly, without draining the looper, so the button is still disabled while the
        // send is pending.
        auth.repeatBtn.performClick();
        assertFalse(auth.repeatBtn.isEnabled());
        assertEquals("13900000001", cn.smssdk.SMSSDK.lastPhone());
        // The button is re-enabled once the send completes, now labelled send again, with a
        // success toast.
        TestSupport.waitFor("code sent", () -> auth.repeatBtn.isEnabled());
        assertEquals(auth.getString(R.string.send_again), auth.repeatBtn.getText().toString());
        assertEquals(auth.getString(R.string.auth_code_send_success), toast());

        // From here the code check and registration requests must be https.
        requireHttps(auth);
        type(auth, R.id.code_view, "1234");
        click(auth, R.id.next_btn);
        Intent next = waitNext(auth);
        // The confirmed phone travels to the register screen in the data extra.
        assertEquals("13900000001", next.getStringExtra("data"));
        Activity register = open(next);
        requireHttps(register);
        type(register, R.id.pwd_view, "abc123");
        click(register, R.id.next_btn);
        Intent bind = waitNext(register);
        assertEquals(AlertToBindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        // Registration leaves a session cookie, so the user is logged in before being asked to
        // bind a device.
        assertTrue(hasSid(register));
        Activity prompt = open(bind);
        click(prompt, R.id.bind_btn);
        assertEquals(BindDeviceActivity.class.getName(), TestSupport.next(prompt).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetAndNewOneLogsIn() throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.forget_pwd_view);
        // The forgotten-password link opens the confirmation screen, which here leads to the reset
        // screen.
        Activity auth = open(TestSupport.next(login));
        type(auth, R.id.phone_view, "13800000002");
        type(auth, R.id.code_view, "1234");
        click(auth, R.id.next_btn);
        Intent next = waitNext(auth);
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = open(next);
        requireHttps(reset);
        type(reset, R.id.phone_view, "13800000002");
        type(reset, R.id.pwd_view, "654321");
        click(reset, R.id.next_btn);
        // A successful reset returns to LoginActivity with a success toast.
        Intent back = waitNext(reset);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(reset.getString(R.string.update_success), toast());

        // Logging in with the new password through the intent the reset started proves the server
        // stored it.
        Activity again = open(back);
        type(again, R.id.phone_view, "13800000002");
        type(again, R.id.pwd_view, "654321");
        click(again, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), waitNext(again).getComponent().getClassName());
    }

    private static void skipGuide() {
        // commit writes synchronously, so a splash launched right after reads first as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("carfriend", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
    }
}
