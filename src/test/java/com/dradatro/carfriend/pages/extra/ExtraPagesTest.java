package com.dradatro.carfriend.pages.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.widget.TextView;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import server.StubServer;

/** Jobs 20, 21, 22: feedback, about, web page. */
@RunWith(RobolectricTestRunner.class)
public class ExtraPagesTest {

    private StubServer server;

    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login(app, "13800000001");
    }

    /**
     * Fills in advice and contact and taps send; draining the main looper lets the click handler
     * run before the caller checks anything.
     */
    private FeedBackActivity feedback(String text) {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.adviceView.setText(text);
        a.contactView.setText("qq 12345");
        a.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void feedbackIsSent() {
        FeedBackActivity a = feedback("刹车灯不亮");
        // The page closes only after the server accepts the message, so waiting for isFinishing
        // also waits for the request.
        TestSupport.waitFor("sent", a::isFinishing);
        assertEquals(a.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // The last stored feedback is the one this test sent.
        Map<String, Object> sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals("刹车灯不亮", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Compares request counts before and after, so an empty message must not reach the server
        // at all.
        int before = server.requests("/api/feedback");
        FeedBackActivity a = feedback("");
        assertFalse(a.isFinishing());
        assertEquals(before, server.requests("/api/feedback"));
    }

    @Test
    public void aboutShowsVersionAndCopyright() throws Exception {
        AboutUSActivity a = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
        // The expected text is built from the installed version name, so it follows whatever
        // version the build has.
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals(a.getString(R.string.cur_version) + version, a.versionText.getText().toString());
        assertTrue(a.copyrightView.getText().toString().endsWith("-" + Calendar.getInstance().get(Calendar.YEAR)));
        TextView line = a.findViewById(R.id.service_line_view);
        URLSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), URLSpan.class);
        // Clicking the first link span in the service line must start a VIEW intent for the tel:
        // number.
        spans[0].onClick(line);
        Intent call = TestSupport.next(a);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4008001000", call.getDataString());
    }

    @Test
    public void webPageLoadsWithSessionAndAnswersScriptDialogs() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("httpUrl", "http://carservice.example/carhelp.html");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://carservice.example/carhelp.html", shadowOf(a.webView).getLastLoadedUrl());
        // The WebView's cookie store must hold a sid cookie for the API host, so the page runs in
        // the logged-in session.
        assertTrue(CookieManager.getInstance().getCookie("http://api.example/").contains("sid="));

        // Slot 0 records that the alert was confirmed, slot 1 records the confirm's answer; an
        // array lets the lambdas write them.
        boolean[] answer = new boolean[2];
        JsResult alert = new JsResult(r -> answer[0] = true);
        // The alert is expected as a toast with the message, and the result must be confirmed at
        // once.
        shadowOf(a.webView).getWebChromeClient().onJsAlert(a.webView, "", "hello", alert);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(answer[0]);
        JsResult confirm = new JsResult(r -> answer[1] = r.getResult());
        shadowOf(a.webView).getWebChromeClient().onJsConfirm(a.webView, "", "sure?", confirm);
        // A confirm opens a dialog; pressing its positive button must answer true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[1]);
    }
}
