/*
 * Exercises the base framework against the stub server started in setUp. It checks that each
 * request ends in exactly one callback out of success, failure, status error and network error. It
 * checks that the sid cookie is kept in a SessionStore that a new instance reads back, and that
 * DeviceManager keeps its device list and current choice across a fresh singleton. It also checks
 * how BaseFragment finds its root parent. The device test needs a login first, because the list
 * comes from the server.
 */
package com.dradatro.carfriend.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dorvivia.baseframe.base.BaseFragment;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The base framework's rules: request outcomes, the session cookie, the current device, fragments. */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameworkTest {

    private Context context;

    @Before
    public void setUp() {
        // Every test here talks to the stub server, so it is started before any request is built.
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** Records every outcome, so a test can tell there was exactly one. */
    static class Outcomes extends ResponseCallback {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSuccess(String body, Object extra) {
            seen.add("success " + body);
        }

        @Override
        public void onFailure(String message, int code) {
            seen.add("failure " + code + " " + message);
        }

        @Override
        public boolean onStatusError(int status) {
            seen.add("status " + status);
            // Returns false and only records the status, leaving any further handling to
            // HttpRequester.
            return false;
        }

        @Override
        public void onNetworkError() {
            seen.add("network");
        }
    }

    /**
     * Sends one request and returns its single outcome line. If a request reports two outcomes,
     * such as a status error followed by a failure, the size check fails and prints every line
     * seen.
     */
    private String send(String url, HttpMethods.Method method, Map<String, Object> params) {
        Outcomes outcomes = new Outcomes();
        new HttpRequester(context).request(url, method, params, outcomes);
        TestSupport.waitFor("an outcome of " + url, () -> !outcomes.seen.isEmpty());
        TestSupport.waitFor("nothing more", () -> true);
        assertEquals(outcomes.seen.toString(), 1, outcomes.seen.size());
        return outcomes.seen.get(0);
    }

    private static Map<String, Object> login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "13800000001");
        params.put("password", password);
        return params;
    }

    /**
     * Collects each sid cookie as "domain|path". This shows both where the cookie is kept and that
     * there is only one of them.
     */
    private List<String> sids(SessionStore store) {
        List<String> found = new ArrayList<>();
        for (HttpCookie cookie : store.getCookies()) {
            if ("sid".equals(cookie.getName())) {
                found.add(cookie.getDomain() + "|" + cookie.getPath());
            }
        }
        return found;
    }

    @Test
    public void requestOutcomesAndTheSessionCookie() {
        // Without a session the user endpoint answers 401, which reaches onStatusError rather than
        // onFailure.
        assertEquals("status 401", send("http://api.server.example/api/user", HttpMethods.Method.GET, null));
        // A rejected login arrives as onFailure, carrying the server's code 400 and its message.
        // It stores no session cookie.
        assertEquals("failure 400 用户名或密码错误",
                send("http://server.example/api/login", HttpMethods.Method.POST, login("wrong")));
        assertTrue(sids(new SessionStore(context)).isEmpty());

        String ok = send("http://server.example/api/login", HttpMethods.Method.POST, login("123456"));
        assertTrue(ok, ok.startsWith("success ") && ok.contains("13800000001"));
        // Stored under the URL's own host although the stand-in answered; a new store (a restart) has it.
        assertEquals("[server.example|/]", sids(new SessionStore(context)).toString());
        // With the stored cookie, the user endpoint now returns the profile, recognised by the
        // nickname in the body.
        assertTrue(send("http://api.carservice.example/api/user", HttpMethods.Method.GET, null).contains("车友A"));

        // Logging out ends the session at once.
        new SessionStore(context).removeAll();
        assertTrue(new SessionStore(context).getCookies().isEmpty());
        assertEquals("status 401", send("http://api.server.example/api/user", HttpMethods.Method.GET, null));
    }

    @Test
    public void noConnectionIsANetworkError() {
        String base = System.getProperty("baseframe.server.url");
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // requester must call onNetworkError. The property is restored in finally so later tests
        // reach the stub server again.
        System.setProperty("baseframe.server.url", "http://127.0.0.1:1");
        try {
            assertEquals("network", send("http://server.example/api/device", HttpMethods.Method.GET, null));
        } finally {
            System.setProperty("baseframe.server.url", base);
        }
    }

    @Test
    public void refreshStoresDevicesAndKeepsTheCurrentOne() throws Exception {
        TestSupport.login(context, "13800000001");
        DeviceManager manager = DeviceManager.getInstance();
        List<List<Device>> told = new ArrayList<>();
        // Each refresh hands the listener the whole list, so told.size() counts refreshes: 1 after
        // the first, 2 after refreshDevices below.
        manager.addDeviceListener(context, told::add);
        TestSupport.waitFor("the device list", () -> !told.isEmpty());

        assertTrue(manager.isRefreshed());
        assertEquals(2, told.get(0).size());
        // The function flags come from each device's config, looked up by the config key "1" or
        // "2" rather than by the device id.
        assertEquals(1, manager.getDeviceConfig("1").funcList.fire);
        assertEquals(0, manager.getDeviceConfig("2").funcList.fire);
        // The server's selection (1001) is current; the app's own choice wins over it later.
        assertEquals("1001", manager.getCurrentDevice(context).id);
        manager.setSelectedDevice(told.get(0).get(1));
        assertEquals("1002", manager.getCurrentDevice(context).id);
        manager.refreshDevices(context);
        TestSupport.waitFor("a second refresh", () -> told.size() == 2);
        assertEquals("1002", manager.getCurrentDevice(context).id);

        // Stored in the Device table: a fresh manager (a restart) reads the same list and choice.
        Field field = DeviceManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        DeviceManager restarted = DeviceManager.getInstance();
        assertEquals(2, restarted.getDevices(context).size());
        assertEquals("1002", restarted.getCurrentDevice(context).id);
        // Nothing selected: the first one; none at all: null.
        for (Device device : restarted.getDevices(context)) {
            device.selected = false;
        }
        assertEquals("1001", restarted.getCurrentDevice(context).id);
        restarted.getDevices(context).clear();
        assertFalse(restarted.hasDevice());
        assertNull(restarted.getCurrentDevice(context));
    }

    /**
     * A fragment with layout id 0, enough to attach it to an activity without inflating a view.
     */
    public static class PlainFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    @Test
    public void rootParentFragmentOfADirectAndANestedFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlainFragment top = new PlainFragment();
        PlainFragment child = new PlainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(top, "top").commitNow();
        top.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
        // A fragment added straight to the activity has no parent fragment, so its root parent is
        // null. A child added through top's child manager gets top as its root.
        assertNull(top.getRootParentFragment());
        assertSame(top, child.getRootParentFragment());
    }
}
