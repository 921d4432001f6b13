/*
 * Startup screen. It shows a splash view, and two seconds later SplashHandler either routes by
 * login state or, on first run, swaps the splash for a guide pager. The pager has one page per
 * image plus a final page with a button. That button records in shared preferences that the guide
 * was seen, then routes by login state. Routing checks the stored cookies for a non-empty "sid"
 * cookie on the server host and opens the main or the login screen, finishing this activity either
 * way.
 */
package com.dradatro.carfriend.pages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.pages.main.MainActivity;
import com.dradatro.carfriend.pages.user.LoginActivity;
import com.dradatro.carfriend.widgets.PageDisplay;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager guidePager;
    @Bind(R.id.image_view)
    View splashView;
    @Bind(R.id.page_indicater)
    PageDisplay pageDisplay;

    /**
     * The handler holds this activity so the delayed message can call back into showGuide or
     * navigateByLoginState.
     */
    private Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        titleLayout.setVisibility(View.GONE);

        DeviceManager.getInstance().refreshDevices(this);

        // The what value 0 matches removeMessages(0) in onDestroy. SplashHandler ignores the value
        // and decides between guide and routing only when the message fires.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated before the two seconds must not open the next screen.
        handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Runs from SplashHandler on first launch. The indicator's page count comes from the adapter,
     * which adds one closing page to the images, so two images give three dots.
     */
    final void showGuide() {
        guidePager.setVisibility(View.VISIBLE);
        pageDisplay.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.GONE);
        GuidePagerAdapter adapter = new GuidePagerAdapter(new int[]{R.mipmap.guide_1, R.mipmap.guide_2});
        guidePager.setAdapter(adapter);
        pageDisplay.setPageCount(adapter.getCount());
        // Keeps the indicator's current index in step with the selected page.
        guidePager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * The user counts as logged in only if some stored cookie has a domain equal to the server
     * URI's host, the name "sid" and a non-empty value. A null or empty cookie list goes straight
     * to the login screen.
     */
    final void navigateByLoginState() {
        SessionStore cookieStore = new SessionStore(getApplicationContext());
        List<HttpCookie> cookies = cookieStore.getCookies();
        URI uri = null;
        try {
            uri = new URI("http://server.example/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        boolean isLogin = false;
        if (cookies != null && !cookies.isEmpty()) {
            for (HttpCookie httpCookie : cookies) {
                String cookieDomain = httpCookie.getDomain();
                // The domain check is exact string equality with the host.
                if (uri.getHost().equals(cookieDomain) && "sid".equals(httpCookie.getName()) && !TextUtils.isEmpty(httpCookie.getValue())) {
                    isLogin = true;
                    break;
                }
            }
        }
        if (isLogin) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {//点击引导页最后一页的按钮，之后不再显示引导页
        // Uses the same "carfriend" file and "first" key that SplashHandler reads. commit writes
        // synchronously, so the flag is stored before this screen is left.
        SharedPreferences prefs = getSharedPreferences("carfriend", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first", false);
        editor.commit();
        navigateByLoginState();
    }

    /**
     * Position equal to imageIds.length selects the extra last page holding the go button; every
     * lower position gets an ImageView for imageIds[position].
     */
    class GuidePagerAdapter extends PagerAdapter {

        private int[] imageIds;

        public GuidePagerAdapter(int[] imageIds) {

            this.imageIds = imageIds;

        }

        @Override
        public int getCount() {
            // The count is the images plus one closing page, so the two guide images give 3.
            return imageIds != null ? imageIds.length + 1 : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also its own key object, which destroyItem relies on when it casts
            // the object back to a View.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == imageIds.length) {
                view = View.inflate(context, R.layout.layout_guide_last, null);
                View button = view.findViewById(R.id.go_btn);
                // The go button's clicks go to SplashActivity.onClick, which stores the flag and
                // leaves the splash.
                button.setOnClickListener(SplashActivity.this);
                container.addView(view);
            } else {
                ImageView imageView = new ImageView(context);
                view = imageView;
                imageView.setImageResource(imageIds[position]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than reused.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
