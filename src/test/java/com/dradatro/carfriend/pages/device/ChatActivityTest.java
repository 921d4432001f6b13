/*
 * Drives ChatActivity end to end against the stub server. A fake microphone plays a 440 Hz tone,
 * and a fake media player reports every clip as 2000 ms long. History paging, push delivery,
 * recording through touch gestures on the recorder view, upload and playback are each checked by
 * waiting on the adapter count or on server state. Recording length is set by firing the engine's
 * periodic position listener by hand, once per second of audio. Every chat opened is recorded in a
 * list so that teardown can destroy it. The avatar test runs its own one-connection-at-a-time
 * socket server and inspects /proc/self/fd for files left open.
 */
package com.dradatro.carfriend.pages.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.pages.main.MainActivity;
import com.dradatro.carfriend.util.ImageDownloader;
import com.mycompany.audio.AudioInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Job 17 (voice chat) and issue 8 (recording, encoding, playback) from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Every stored voice has these bytes: a real AMR header followed by a placeholder frame. That
     * is enough for download and playback in the sandbox.
     */
    static final byte[] AMR = "#!AMR\n<fake frame>".getBytes();
    StubServer server;
    Application app;
    /**
     * All message times are offsets from this instant, so a test can predict each item's
     * timestamp.
     */
    long now = System.currentTimeMillis();
    List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login(app, "13800000001");
        // User A's devices as the main screen leaves them, 1001 the current one.
        boolean[] refreshed = {false};
        DeviceManager.getInstance().refreshDevices(devices -> refreshed[0] = true);
        TestSupport.waitFor("devices", () -> refreshed[0]);
        for (Device device : DeviceManager.getInstance().getDevices(app)) {
            if ("1001".equals(device.id)) {
                DeviceManager.getInstance().setSelectedDevice(device);
            }
        }
        // The microphone: a quiet 440 Hz tone, a little at a time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter persists across reads, so the tone continues without a jump from
            // one buffer to the next.
            int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (3000 * Math.sin(t * 2 * Math.PI * 440 / 8000));
                }
                sleep(5);
                return size;
            }
        });
        // Every clip reports a duration of 2000 ms and no preparation delay, so playback starts as
        // soon as it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void closeChats() {
        // Unregisters them from the EventBus, which outlives the test.
        for (ActivityController<ChatActivity> chat : opened) {
            chat.pause().stop().destroy();
        }
    }

    ChatActivity open() {
        return open(new Intent(app, ChatActivity.class));
    }

    /**
     * Waits until history is shown, so every test must store at least one voice before opening a
     * chat.
     */
    ChatActivity open(Intent intent) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent);
        opened.add(controller);
        ChatActivity chat = controller.setup().get();
        TestSupport.waitFor("history", () -> chat.adapter.getCount() > 0);
        return chat;
    }

    /**
     * Adds count messages one minute apart, from count minutes ago up to one minute ago, each 3 s
     * long. It returns the id of the newest one. For count 22, the times run from now - 22 min to
     * now - 1 min.
     */
    String addVoices(int count, long fromUser) {
        String id = null;
        for (int i = count; i > 0; i--) {
            id = server.addVoice("1001", fromUser, AMR, 3, now - i * 60000L);
        }
        return id;
    }

    /** A voice push for that device, through the manifest's receiver. */
    void push(String deviceId) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra(JPushInterface.EXTRA_MSG_ID, "m")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":13,\"deviceId\":\"" + deviceId + "\",\"title\":\"语音\",\"content\":\"新语音\"}"));
        // Runs the main looper so the manifest's receiver handles the broadcast before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyLoadsFromStoreAndServerRangeAndPullLoadsOlder() {
        addVoices(22, 2);
        ChatActivity chat = open();
        // The newest page, oldest first, kept in the local store.
        assertEquals(10, chat.adapter.getCount());
        assertEquals(now - 10 * 60000L, ((VoiceMsg) chat.adapter.getItem(0)).getTime());
        assertTrue(((VoiceMsg) chat.adapter.getItem(9)).isNewMsg());

        new ChatRefreshListener(chat).onRefresh();
        TestSupport.waitFor("older page", () -> chat.adapter.getCount() == 20);
        new ChatRefreshListener(chat).onRefresh();
        // Each pull adds up to 10 older messages: 10 → 20, then the 2 that remain → 22.
        TestSupport.waitFor("oldest page", () -> chat.adapter.getCount() == 22);
        assertEquals(now - 22 * 60000L, ((VoiceMsg) chat.adapter.getItem(0)).getTime());

        // Opened again: the newest 20 stored, after what the server got since the last stored one;
        // a pull then pages the rest out of the store.
        server.addVoice("1001", 0, AMR, 5, now);
        ChatActivity again = open();
        TestSupport.waitFor("stored and new", () -> again.adapter.getCount() == 20);
        assertEquals(5, ((VoiceMsg) again.adapter.getItem(19)).getDuration());
        new ChatRefreshListener(again).onRefresh();
        // 22 earlier messages and the 1 new one make 23. The oldest, from 22 minutes ago, is back
        // at item 0.
        TestSupport.waitFor("stored older page", () -> again.adapter.getCount() == 23);
        assertEquals(now - 22 * 60000L, ((VoiceMsg) again.adapter.getItem(0)).getTime());
    }

    @Test
    public void voicePushesIntoAnOpenChatAddEachMessageOnceAndKeepTheMainScreen() {
        addVoices(2, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.chat_btn).performClick();
        ChatActivity chat = open(TestSupport.next(main));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ChatActivity.class);
        // The faked task list puts ChatActivity on top. The push handling is expected to see it
        // and add to the open chat rather than notify.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        server.addVoice("1001", 2, AMR, 4, now);
        push("1001");
        // The chat showed 2 messages, and each push for the current device adds only its new one:
        // 3, then 4.
        TestSupport.waitFor("first push", () -> chat.adapter.getCount() == 3);
        server.addVoice("1001", 2, AMR, 6, now + 1);
        push("1001");
        TestSupport.waitFor("second push", () -> chat.adapter.getCount() == 4);
        assertEquals(6, ((VoiceMsg) chat.adapter.getItem(3)).getDuration());
        assertFalse(main.isFinishing());

        // A fresh chat screen must read the pushed messages from the local store. The 4 s one sits
        // at item 2, in time order.
        ChatActivity again = open();
        TestSupport.waitFor("kept", () -> again.adapter.getCount() == 4);
        assertEquals(4, ((VoiceMsg) again.adapter.getItem(2)).getDuration());
    }

    @Test
    public void voicePushForAnotherDeviceOpensItsChatAndTheReplyGoesThere() throws Exception {
        addVoices(1, 2);
        open(); // the current device's chat keeps 1001's message
        server.addVoice("1002", 2, AMR, 4, now - 120000L);
        push("1002");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push for a device other than the current one posts notification 13. Its saved
        // content intent opens that device's chat, which must show only 1002's message.
        ChatActivity chat = open(shadowOf(shadowOf(notifications).getNotification(13).contentIntent).getSavedIntent());
        assertEquals(1, chat.adapter.getCount());
        assertEquals("1002", ((VoiceMsg) chat.adapter.getItem(0)).deviceId);

        // Held for 2 position ticks and released inside the button, so a reply is sent to 1002
        // rather than to the current device.
        record(chat.findViewById(R.id.layout_recorder), 2, 10000);
        TestSupport.waitFor("reply shown", () -> chat.adapter.getCount() == 2);
        assertEquals(2, server.voiceIds("1002").size());
    }

    @Test
    public void heldRecordIsEncodedUploadedAndShown() throws Exception {
        addVoices(1, 2);
        ChatActivity chat = open();
        int before = server.voiceIds("1001").size();
        View recorder = chat.findViewById(R.id.layout_recorder);

        // Three ticks count as three seconds of recording, and the countdown label has to show
        // that before release.
        press(recorder, 3);
        // MainApp allows 15 s: 12 are left.
        assertEquals("还可以录音12秒", chat.remainTextView.getText().toString());
        release(recorder, 10000);
        TestSupport.waitFor("upload shown", () -> chat.adapter.getCount() == 2);
        VoiceMsg sent = (VoiceMsg) chat.adapter.getItem(1);
        assertEquals(1, sent.getIsOwner());
        assertEquals(3, sent.getDuration());
        assertEquals(before + 1, server.voiceIds("1001").size());
        byte[] uploaded = server.voiceBytes(sent.id);
        // 3 s of 8 kHz audio in 20 ms frames of 32 bytes after the header, give or take a frame.
        assertEquals("#!AMR\n", new String(Arrays.copyOf(uploaded, 6)));
        // Three seconds is 150 frames of 20 ms. The lower bound of 140 frames, 6 + 4480 bytes,
        // leaves room for frames lost at the start or the end.
        assertTrue(uploaded.length > 6 + 140 * 32);
    }

    @Test
    public void shortOrCancelledRecordIsNotSent() throws Exception {
        addVoices(1, 2);
        ChatActivity chat = open();
        int before = server.voiceIds("1001").size();
        View recorder = chat.findViewById(R.id.layout_recorder);

        record(recorder, 0, 10000);           // released before the first second
        record(recorder, 2, -100);            // slid up above the button, then released
        press(recorder, 2);
        touch(recorder, MotionEvent.ACTION_CANCEL, 10000); // the system takes the gesture away
        // A cancelled gesture must stop the recorder and put the button label back to its resting
        // text.
        TestSupport.waitFor("cancel released the recorder", () -> !AudioInterface.isRecoding());
        assertEquals("按住说话", chat.recorderTextView.getText().toString());
        record(recorder, 1, 10000);           // a real one, to know the others had their turn
        TestSupport.waitFor("one upload", () -> chat.adapter.getCount() == 2);
        // Leaves time for any late upload from the discarded recordings to show up before the
        // server count is checked.
        idle(300);
        assertEquals(before + 1, server.voiceIds("1001").size());
        assertEquals(1, ((VoiceMsg) chat.adapter.getItem(1)).getDuration());
    }

    @Test
    public void tapReceivedMessageDownloadsOnceAndPlays() {
        String id = addVoices(1, 2);
        ChatActivity chat = open();
        VoiceMsg received = (VoiceMsg) chat.adapter.getItem(0);
        assertEquals(0, received.getIsOwner());

        // The first tap downloads the clip and plays it, the second stops it, and the third plays
        // the copy already downloaded. The server therefore counts exactly one download.
        tap(chat, 0);
        TestSupport.waitFor("playing", received::isPlaying);
        tap(chat, 0);                          // stops
        assertFalse(received.isPlaying());
        tap(chat, 0);                          // plays from the cache
        TestSupport.waitFor("playing again", received::isPlaying);
        assertEquals(1, server.downloads(id));
        assertFalse(received.isNewMsg());
    }

    /** The avatars beside the messages: a cut download, then a whole one, then a spoilt cache file. */
    @Test
    public void avatarDownloaderCachesOnlyWholeImagesAndClosesTheFiles() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        // ISO-8859-1 maps each byte to one char and back, so the PNG survives the trip through a
        // String and getBytes in serve.
        String whole = new String(image, "ISO-8859-1");
        // The first answer declares one chunk of 0x10 = 16 bytes and never sends the final
        // zero-length chunk. Closing the socket then cuts the image short. The second answer is
        // the whole file with its Content-Length.
        String url = serve("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\n" + whole.substring(0, 16) + "\r\n",
                "HTTP/1.1 200 OK\r\nContent-Length: " + image.length + "\r\n\r\n" + whole);
        ImageDownloader downloader = new ImageDownloader(app.getCacheDir());
        // The cache file name is the md5 of the URL. The test checks that file directly.
        File cache = new File(app.getCacheDir(), ImageDownloader.md5(url));

        assertNull(downloader.load(Uri.parse(url), 0)); // the connection drops mid-image
        assertFalse(cache.exists());
        // Then the whole image; the server answers no more, so the last load is the cache's.
        for (int load = 0; load < 2; load++) {
            assertEquals(image.length, downloader.load(Uri.parse(url), 0).getContentLength());
            // The file must not stay open after a load, whether it was just written or read back
            // from the cache.
            assertFalse(openHere(cache));
        }

        Files.write(cache.toPath(), Arrays.copyOf(image, 16)); // cut short on disk
        try {
            // A cached file that fails to decode must raise IOException and be deleted, so the
            // next load can fetch it again.
            downloader.load(Uri.parse(url), 0);
            fail("decoded a cut-short file");
        } catch (IOException e) {
            assertFalse(cache.exists());
        }
    }

    /** Answers one connection after another on a loopback socket, each with its raw text, then closes it. */
    static String serve(String... answers) throws IOException {
        // Port 0 picks a free port. Binding to loopback keeps the server local to this machine.
        ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Closing the server socket after the last answer refuses any further connection. That
            // is what proves a later load was served from the cache.
            try (ServerSocket s = socket) {
                for (String answer : answers) {
                    try (Socket c = s.accept()) {
                        InputStream in = c.getInputStream();
                        // Reads the request until the blank line that ends its headers. end counts
                        // how much of CRLF CRLF has matched so far and drops back to 0 on any
                        // other byte.
                        for (int end = 0; end < 4; ) {
                            end = in.read() == "\r\n\r\n".charAt(end) ? end + 1 : 0;
                        }
                        OutputStream out = c.getOutputStream();
                        out.write(answer.getBytes("ISO-8859-1"));
                        out.flush();
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread does not keep the JVM alive if a test ends before every answer has been
        // taken.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/avatar.png";
    }

    /** Whether this process holds the file open. */
    static boolean openHere(File file) throws IOException {
        // Compares real paths, because the fd links point at resolved paths and the cache
        // directory may be reached through a link. Listing /proc/self/fd works only on Linux.
        Path path = file.toPath().toRealPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (path.equals(Files.readSymbolicLink(fd.toPath()))) {
                    return true;
                }
            } catch (IOException gone) {
                // closed while listed
            }
        }
        return false;
    }

    void record(View recorder, int seconds, int releaseY) throws Exception {
        press(recorder, seconds);
        release(recorder, releaseY);
    }

    /** Holds the button for that many one-second position ticks of the recorder. */
    void press(View recorder, int seconds) throws Exception {
        // y 10000 is the in-button position used by every normal press and release. Only a release
        // at a negative y counts as sliding above the button.
        touch(recorder, MotionEvent.ACTION_DOWN, 10000);
        TestSupport.waitFor("recording", AudioInterface::isRecoding);
        AudioRecord.OnRecordPositionUpdateListener ticks = ReflectionHelpers.getStaticField(
                Class.forName("com.mycompany.audio.AudioEngine"), "positionListener");
        for (int i = 0; i < seconds; i++) {
            // The 20 ms pause lets the recorder read a few 5 ms buffers between ticks, so each
            // tick has audio behind it.
            sleep(20);
            ticks.onPeriodicNotification(null);
        }
        // Runs the main looper so tick-driven UI changes, such as the countdown text, are in place
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void release(View recorder, int releaseY) {
        // The MOVE comes first so the view learns the final position before UP decides between
        // sending and cancelling.
        touch(recorder, MotionEvent.ACTION_MOVE, releaseY);
        touch(recorder, MotionEvent.ACTION_UP, releaseY);
        TestSupport.waitFor("recorder released", () -> !AudioInterface.isRecoding());
        // Gives the stop, encode and upload work posted to the main looper 100 ms to run.
        idle(100);
    }

    static void touch(View view, int action, int y) {
        // Down time and event time are both 0, with x fixed at 10. Only the action and y differ
        // between calls.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // The event comes from the shared pool, so it is returned once dispatched.
        event.recycle();
    }

    static void tap(ChatActivity chat, int position) {
        chat.mListView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // Runs the main looper repeatedly for the given time, sleeping 10 ms between passes.
        // Results that background threads post meanwhile get handled.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
