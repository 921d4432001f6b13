/*
 * Hosts an in-app page whose address comes from the launching intent, given either as a path
 * appended to a fixed API base or as a full address. onCreate sets the title and an optional
 * right-hand label, then setupWebView configures the settings, attaches the URL and chrome
 * clients, copies the session cookie into the WebView cookie store and loads the page. Lifecycle
 * callbacks pause and resume the WebView, and back walks the page history before leaving the
 * screen.
 */
package com.dradatro.carfriend.pages.extra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import butterknife.Bind;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.utils.AppConfig;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

public class WebViewActivity extends BaseActivity {
    @Bind(R.id.web_view)
    WebView webView = null;


    /**
     * Default address, which onCreate replaces with a value taken from the intent extras.
     */
    public String url = "http://portal.example/?schoolid=1";



    /**
     * Read once at construction and used to choose between the zoom code paths and to decide
     * whether to set the acceleration flag.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    private String backLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // A non-empty "url" extra takes priority and is treated as a path, so "a/b.html" becomes
        // the API base followed by "a/b.html". Otherwise "httpUrl" is used as given, and one of
        // the two must be present because url is read just below.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = "http://api.example/" + getIntent().getStringExtra("url");
        }else {
            url = getIntent().getStringExtra("httpUrl");
        }
        String title = getIntent().getStringExtra("title");

        this.backLabel = getIntent().getStringExtra("backStr");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Store item pages get a right-hand label in the title bar; the match is a plain substring
        // test on the final URL.
        if (url.contains("pages/store/items.html?")) {
            rightText.setText("历史订单");
            rightText.setVisibility(View.VISIBLE);
        }

        setupWebView();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. The page is not
        // reloaded, because the URL is read only in onCreate.
        this.setIntent(intent);
    }

    /**
     * Turns zoom support and the built-in controls on or off. Only when enabling does it also hide
     * the on-screen zoom buttons: by reflection on releases before Honeycomb, and through settings
     * methods looked up by name on later ones. Reflection failures are printed and leave the zoom
     * settings as already set.
     */
    private void setZoomEnabled(boolean enabled) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(enabled);
            settings.setBuiltInZoomControls(enabled);
            if (enabled && sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Replaces the view's zoom controller with one whose controls are set to GONE,
                    // so zooming works without visible buttons.
                    Field zoom = webView.getClass().getDeclaredField("mZoomButtonsController");
                    zoom.setAccessible(true);
                    ZoomButtonsController zbc = new ZoomButtonsController(webView);
                    zbc.getZoomControls().setVisibility(View.GONE);
                    zoom.set(webView, zbc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (enabled && sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Method display = settings.getClass().getMethod("setDisplayZoomControls", boolean.class);
                    display.invoke(settings, false);
                    Method smooth = settings.getClass().getMethod("setEnableSmoothTransition", boolean.class);
                    smooth.invoke(settings, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls a public no-argument WebView method by name. A missing or inaccessible method is only
     * logged, so callers do not need to check the platform level.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + methodName, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + methodName, e.toString());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupHardwareAcceleration() {
        enableHardwareAcceleration();
    }

    /**
     * Sets the window hardware-acceleration flag on Honeycomb and later; earlier releases skip
     * this step.
     */
    private void enableHardwareAcceleration() {
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        if (webView != null) {
            webView.setScrollbarFadingEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings settings = webView.getSettings();
            // JavaScript is enabled for the page and its dialogs, while file access, app cache and
            // database storage stay off.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUserAgentString(AppConfig.USER_AGENT);
            // Passing false turns zoom off and skips both control-hiding branches.
            setZoomEnabled(false);
            setupHardwareAcceleration();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(false);
            settings.setDatabaseEnabled(false);
            webView.setWebViewClient(new WebViewUrlClient(this));
            webView.setWebChromeClient(new WebViewChromeClient(this));
            // Cookies are synced before loadUrl so the first request already carries the session
            // cookie.
            syncCookies();
            webView.requestFocusFromTouch();
            webView.loadUrl(url);


            // After the load starts, the window lets touches outside it reach windows behind it
            // and stops dimming what lies behind.
            final Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, so a missing onPause on the running platform is
        // only logged.
        invokeWebViewMethod("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
    }

    @Override
    protected void onDestroy() {
        // Clears the in-memory cache only; passing false keeps the cached files on disk.
        webView.clearCache(false);
        super.onDestroy();
    }

    private CookieManager cookieManager;

    /**
     * Copies one stored session cookie into the WebView cookie store. It copies only the first
     * cookie whose domain equals the fixed host, whose name is sid and whose value is non-empty;
     * if no cookies are stored, nothing changes.
     */
    public void syncCookies() {

        SessionStore store = new SessionStore(getApplicationContext());
        List<HttpCookie> cookies = store.getCookies();

        URI uri_name = null;
        try {
            uri_name = new URI("http://server.example/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        /**
         * 把cookie设置到WebView组件
         */
        if (cookies != null && cookies.isEmpty() == false) {
            for (HttpCookie cookie : cookies) {
                if (uri_name.getHost().equals(cookie.getDomain()) &&
                        "sid".equals(cookie.getName()) &&
                        !TextUtils.isEmpty(cookie.getValue())) {
                    CookieSyncManager.createInstance(this);

                    CookieManager cookieManager = CookieManager.getInstance();

                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();// 移除旧的
                    // Builds a Set-Cookie style string whose expiry is the current time plus the
                    // max age in seconds, so a max age of 3600 gives a GMT date one hour ahead.
                    String cookieStr = cookie.toString() + "; Path=" + cookie.getPath() + "; Expires=" + (new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L)).toGMTString() + "; HttpOnly";
                    cookieManager.setCookie("http://api.example/", cookieStr);
                    // Sync flushes the cookie store so the WebView has the cookie before the page
                    // loads.
                    CookieSyncManager.getInstance().sync();
                    break;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the activity closes only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
