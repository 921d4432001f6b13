/*
 * Drives the push receiver by broadcasting the push SDK's registration and message actions to the
 * app, then checks four results. The registration id reaches the stub server as clientId. Typed
 * messages become notifications whose tap intents open chat or the system-notice screen. A voice
 * message is posted as a VoiceEvent instead of a notification while chat is on top. An unreadable
 * payload is ignored. Every test first logs in the seeded user 13800000001 and keeps the app's
 * NotificationManager for the assertions.
 */
package com.dradatro.carfriend.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.module.VoiceEvent;
import com.dradatro.carfriend.pages.device.ChatActivity;
import com.dradatro.carfriend.pages.user.NotificationFragmentActivity;
import com.dradatro.carfriend.pages.user.SysNotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import server.StubServer;

/** Job 24: push registration and messages, through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private StubServer server;
    private Context app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login(app, "13800000001");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(int type, String deviceId) {
        // The payload is the JSON the receiver parses; the message id and the title both carry the
        // type, so type 13 gives id "m13" and title "标题13", which the tests read back.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra(JPushInterface.EXTRA_MSG_ID, "m" + type)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":" + type + ",\"deviceId\":\"" + deviceId + "\",\"title\":\"标题" + type + "\",\"content\":\"内容\"}"));
        // Broadcasts are delivered only when the main looper runs, so idling it here lets the
        // receiver finish before push returns and the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationUploadsTheId() {
        // The stub returns an empty id before init or after stopPush, so a non-empty id shows push
        // was initialised and not stopped before this test.
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION"));
        // Polls the stub server rather than asserting at once, since the PUT /api/user that
        // carries the id is not assumed to have been sent when the broadcast returns.
        TestSupport.waitFor("upload", () -> server.lastParams("PUT", "/api/user") != null);
        assertEquals(id, server.lastParams("PUT", "/api/user").get("clientId"));
    }

    @Test
    public void messagesBecomeNotifications() {
        push(13, "1001");
        // Notifications are looked up by id, and the test expects that id to equal the message
        // type (13 here, 1 below).
        Notification voice = shadowOf(notifications).getNotification(13);
        assertEquals("标题13", shadowOf(voice).getContentTitle());
        // The saved intent is the one the notification's PendingIntent wraps, that is, what a tap
        // would start.
        Intent open = shadowOf(voice.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("deviceId"));

        push(1, "1002");
        open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(NotificationFragmentActivity.class.getName(), open.getComponent().getClassName());
        // Type 1 goes to the generic host activity, which learns from the fragmentName extra, by
        // class name, which fragment to show.
        assertEquals(SysNotificationFragment.class.getName(), open.getStringExtra("fragmentName"));
        assertEquals("1002", open.getStringExtra("deviceId"));
    }

    /**
     * EventBus finds handlers by the onEvent name and the parameter type, so the class and the
     * method stay public; events counts the VoiceEvent posts received.
     */
    public static class Listener {
        int events;

        public void onEvent(VoiceEvent event) {
            events++;
        }
    }

    @Test
    public void voiceWhileChatIsOpenRefreshesIt() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ChatActivity.class);
        // Fakes a task list with ChatActivity on top, the case in which a voice message refreshes
        // chat instead of notifying.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            push(13, "1001");
        } finally {
            // EventBus.getDefault is shared by the whole process, so the listener is removed even
            // if push throws; otherwise it would go on counting events in later tests.
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events);
        // With chat on top, no notification may be posted for type 13.
        assertNull(shadowOf(notifications).getNotification(13));
    }

    @Test
    public void unreadablePayloadIsDropped() {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra(JPushInterface.EXTRA_MSG_ID, "m").putExtra(JPushInterface.EXTRA_MESSAGE, "not json"));
        shadowOf(Looper.getMainLooper()).idle();
        // The payload is not JSON, so nothing may be posted at all, not even a notification with a
        // fallback title.
        assertEquals(0, shadowOf(notifications).size());
    }
}
