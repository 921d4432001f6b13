/*
 * Gives each subclass activity a shared screen frame, request helpers and lifecycle hooks.
 * onCreate loads the base layout and looks up the content container and title views. The
 * setContentView overrides then place the subclass layout inside that container, bind ButterKnife
 * fields and call onContentReady, so subclasses must call setContentView after super.onCreate. The
 * get, post, put and delete helpers, in plain and form variants, forward to one HttpRequester that
 * is created in onCreate and released in onDestroy. onActivityResult routes results to nested
 * fragments by decoding the request code, and onResume and onPause report to MobclickAgent.
 */
package com.dorvivia.baseframe.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvivia.baseframe.ResourceIds;
import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_BASE = 0x0443;
    /**
     * Points to this activity once onCreate has run; it is null before that.
     */
    public Context context;
    /**
     * Found in the base layout; while it is null, the setContentView overrides fall back to
     * replacing the whole window content.
     */
    private ViewGroup container;
    protected RelativeLayout titleLayout;
    protected TextView titleText;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected TextView rightText;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        // Calls the superclass method directly so the overrides below are skipped; they would bind
        // ButterKnife and call onContentReady before any subclass content exists.
        super.setContentView(ResourceIds.Layouts.activity_base);

        container = (ViewGroup) findViewById(ResourceIds.Ids.container);
        titleLayout = (RelativeLayout) findViewById(ResourceIds.Ids.title_layout);
        titleText = (TextView) findViewById(ResourceIds.Ids.txt_title);
        leftIcon = (ImageView) findViewById(ResourceIds.Ids.img_left);
        rightIcon = (ImageView) findViewById(ResourceIds.Ids.img_r);
        rightText = (TextView) findViewById(ResourceIds.Ids.txt_r);

        // Created last; every request helper and onDestroy dereference this field, so none of them
        // may run before onCreate.
        this.requester = new HttpRequester(this);
    }

    /**
     * Empty hook called at the end of each setContentView override, after the content is attached
     * and ButterKnife fields are bound.
     */
    public void onContentReady() {

    }

    protected HttpRequester requester;

    public void post(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.request(url, HttpMethods.Method.POST, params, callback);
    }

    public void postForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.requestForm(url, HttpMethods.Method.POST, params, callback);
    }

    public void getForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.requestForm(url, HttpMethods.Method.GET, params, callback);
    }

    public void get(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.request(url, HttpMethods.Method.GET, params, callback);
    }

    public void putForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.requestForm(url, HttpMethods.Method.PUT, params, callback);
    }

    public void put(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.request(url, HttpMethods.Method.PUT, params, callback);
    }

    public void deleteForm(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.requestForm(url, HttpMethods.Method.DELETE, params, callback);
    }

    public void delete(String url, Map<String, Object> params,
            ResponseCallback callback) {
        requester.request(url, HttpMethods.Method.DELETE, params, callback);
    }

    @Override
        public void setContentView(int layoutResId) {
        // After onCreate the layout goes into the container, so the base layout's title views stay
        // on screen; with a null parent, the layout's root attributes are not applied.
        if (container != null) {
            container.addView(View.inflate(this.context, layoutResId, null));
        } else {
            super.setContentView(layoutResId);
        }
        ButterKnife.bind(this);
        onContentReady();
    }

    /**
     * @return 标题文字;没有标题控件时返回类名
     */
    public CharSequence getTitleText() {
        return titleText == null ? getClass().getName() : titleText.getText();
    }

    @Override
        public void setContentView(View view) {
        if (container != null) {
            container.addView(view);
        } else {
            super.setContentView(view);
        }
        ButterKnife.bind(this);
        onContentReady();
    }

    @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (container != null) {
            container.addView(view, params);
        } else {

            super.setContentView(view, params);
        }
        ButterKnife.bind(this);
        onContentReady();
    }

    @Override
        protected void onDestroy() {
        // Fragments hosted here send their requests through this requester, so it is released only
        // when the activity itself is destroyed.
        requester.release();
        System.gc();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData() {
    };

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showToastResId(int strid) {
        Toast.makeText(this, strid, Toast.LENGTH_SHORT).show();
    }

    @Override
        public void onClick(View v) {
        int viewId = v.getId();
        // The ids are not constant expressions, so this is an if test rather than a switch; a
        // click on the left icon closes the screen.
        if (viewId == ResourceIds.Ids.img_left) {
            finish();
        }
    }

    public void onRightClick() {

    }

    public void goBack() {
        this.finish();
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the icon keeps its space in the title bar while the text
        // is shown.
        rightIcon.setVisibility(View.INVISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void showRightIcon() {
        rightText.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        // Taps reach onRightClick through RightClickListener, so subclasses override that hook
        // instead of setting their own listener.
        rightIcon.setOnClickListener(new RightClickListener(this));
    }

    public void showRightIconNoop(String mHeaderRIconText, String headerRIcon,
            String mHeaderLIconText, String headerLIcon, String headerTitle) {
        rightText.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        // Same visibility switch as showRightIcon, but the listener does nothing, so the icon
        // shows without reacting to taps.
        rightIcon.setOnClickListener(new EmptyClickListener(this));
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of a focused view; when nothing has focus, the keyboard is
        // left as it is.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
    }

    /********************************************************
     * hack for fragment
     *****************************************************/
    @Override
        protected void onActivityResult(int requestCode, int resultCode,
                Intent data) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 如果是Fragment的request，那么其requestCode的高16位一定不为0
            int requestIndex = requestCode >> 16;
            if (requestIndex != 0) {
                requestIndex--;

                // 检查一下index是否合理
                List<Fragment> fragments = fragmentManager.getFragments();
                // The index refers to this activity's fragment list; an out-of-range index or a
                // null slot ends handling without delivering the result.
                if (fragments == null || requestIndex < 0
                        || requestIndex >= fragments.size()) {
                    return;
                }

                Fragment fragment = fragments.get(requestIndex);
                if (fragment == null) {
                    return;
                }

                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }

    private void dispatchActivityResult(Fragment fragment, int requestCode,
            int resultCode, Intent data) {
        // 取requestCode的低16位的值
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        // 将onActivityResult向下传递
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        // Each non-null child fragment, at any depth, receives the same result with the decoded
        // code, so fragments must filter by their own request code.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment childFragment : fragments) {
                if (childFragment != null) {
                    dispatchActivityResult(childFragment, requestCode,
                            resultCode, data);
                }
            }
        }
    }

    /********************************************************
     * hack for fragment
     *****************************************************/

    // 友盟SDK回调
    @Override
        protected void onResume() {
            super.onResume();
            // The agent calls follow the super calls and come as a resume and pause pair for each
            // time the activity is in the foreground.
            MobclickAgent.onResume(this);
        }

    @Override
        protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
        }

    public void onPostInit() {

    }

}
