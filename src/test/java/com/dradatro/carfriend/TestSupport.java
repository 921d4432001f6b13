/*
 * Test helpers around a local server and the app. startServer gives every test a new server and
 * clears static state left by the previous test, while server starts one only on first use. launch
 * calls server before building the launcher activity, so a server exists before any activity is
 * created. login plants a session cookie, and waitFor drives the main looper until answers from
 * worker threads have arrived.
 */
package com.dradatro.carfriend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpCookie;
import java.net.URI;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts the server stand-in and the app the way Android does, for the tests. */
public final class TestSupport {

    /**
     * One server at a time for the whole test JVM; it is reached only through the synchronized
     * methods.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * A fresh server stand-in with its seed data for each test, and the app's singletons emptied:
     * Robolectric gives each test a new application but keeps static fields.
     */
    public static synchronized StubServer startServer() {
        if (server != null) {
            // The previous test's server is stopped before a new one replaces it.
            server.stop();
        }
        try {
            server = StubServer.start(0);
            for (Class<?> type : new Class<?>[]{DeviceManager.class, UserManager.class}) {
                for (Field field : type.getDeclaredFields()) {
                    // Only static, non-final fields are cleared. Setting null fails for a
                    // primitive field, and that failure would surface here as
                    // IllegalStateException.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // A test that ends right after a debounced click would leave clicks off for the next.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // enabled is a static flag shared by every DebouncingOnClickListener instance.
            enabled.set(null, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set after every start, so the property always names the current server.
        System.setProperty("baseframe.server.url", server.baseUrl());
        return server;
    }

    public static synchronized StubServer server() {
        // Reuses a running server, so several calls within one test share one server and its data.
        return server == null ? startServer() : server;
    }

    /** The launcher activity of the manifest, created after MainApp as Android does it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() {
        server();
        Context context = RuntimeEnvironment.getApplication();
        // Needs a launcher activity in the manifest; without one the intent is null and the next
        // line fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume, as a real launch would.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the session of that user as a login through the app would. */
    public static void login(Context context, String phone) {
        // The server's newSession produces the session id that becomes the cookie value.
        HttpCookie cookie = new HttpCookie("sid", server().newSession(phone));
        cookie.setDomain("server.example");
        cookie.setPath("/");
        // Version 0 is the original Netscape cookie format.
        cookie.setVersion(0);
        new SessionStore(context.getApplicationContext()).add(URI.create("http://server.example/"), cookie);
    }

    /** Runs the main looper until the condition holds; answers come from worker threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A ten-second deadline on the wall clock, checked after each round.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks that worker threads posted since the last round, so
            // the condition then sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Intent next(Activity activity) {
        // Each call takes the oldest recorded start off the activity's list and returns null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
