/*
 * Hosts one fragment picked by class name at run time, under a title taken from the intent or the
 * system news string.
 */
package com.dradatro.carfriend.pages.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

/**
 * Hosts the fragment named by the "fragmentName" extra (default: the system news list); "title"
 * and "deviceId" extras are handed on as the fragment's arguments.
 */
public class NotificationFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_fragment);
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to the system news string.
        titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.sys_news) : title);
        // The fragment is created on a first start only; after recreation the fragment manager
        // restores the one it had.
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra("fragmentName");
            if (TextUtils.isEmpty(fragmentName)) {
                fragmentName = SysNotificationFragment.class.getName();
            }
            // instantiate needs a public no-argument constructor in the named class, and the whole
            // extras bundle, not just title and deviceId, becomes its arguments.
            Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
