/*
 * User-center menu screen. onCreate reads the stored user once and shows either a logged-in header
 * (avatar, name, phone, red logout text) or a logged-out one (login button, grey not-logged-in
 * text). Every menu row ends in onClick, which sends each view id to another screen, the
 * cache-clearing dialog, the update check or logout. user is read only in onCreate, so it reflects
 * the state at the time the screen was created.
 */
package com.dradatro.carfriend.pages.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.common.ListDialogs;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.pages.device.BindDeviceActivity;
import com.dradatro.carfriend.pages.extra.AboutUSActivity;
import com.dradatro.carfriend.pages.extra.FeedBackActivity;
import com.dradatro.carfriend.pages.extra.WebViewActivity;
import com.dradatro.carfriend.util.UpdateHelper;
import com.dradatro.carfriend.util.UserManager;
import com.dradatro.carfriend.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UserCenterActivity extends BaseActivity {

	@Bind(R.id.head_img_view)
	CircleImageView headImgView;

	@Bind(R.id.user_name_view)
	TextView userNameView;

	@Bind(R.id.user_phone_view)
	TextView userPhoneView;

	@Bind(R.id.login_btn)
	TextView loginBtn;

	@Bind(R.id.logout_view)
	TextView logoutView;

	/**
	 * Null when nobody is logged in; the user-info and logout cases check it and do nothing in
	 * that state.
	 */
	private User user;

	private static final String PICASSO_CACHE = "picasso-cache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		titleText.setText(R.string.user_center);
		user = UserManager.getInstance().getUser(context);
		if (user != null) {
			// Picasso shows the default avatar while loading and also if the image fails to load.
			Picasso.with(this).load(user.headimgurl).error(R.mipmap.user_avatar).placeholder(R.mipmap.user_avatar).into(headImgView);
			loginBtn.setVisibility(View.GONE);
			logoutView.setTextColor(getResources().getColor(R.color.color_dd5050));
			logoutView.setText(R.string.logout);
			userNameView.setText(user.nickname);
			userPhoneView.setText(user.phone);
		} else {
			loginBtn.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.GONE);
			logoutView.setText(R.string.not_login);
			userPhoneView.setVisibility(View.GONE);
			logoutView.setTextColor(getResources().getColor(R.color.color_99a8ba));
		}
	}

	@OnClick({ R.id.user_info_layout, R.id.add_device_view, R.id.charge_view, R.id.sys_news_view, R.id.feedback_view, R.id.help_view,
			R.id.about_view, R.id.clear_cache_view, R.id.update_view, R.id.logout_view, R.id.login_btn })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.user_info_layout:
			if (user != null) {
				startActivity(new Intent(this, UserInfoActivity.class));
			}
			break;
		case R.id.add_device_view:
			startActivity(new Intent(this, BindDeviceActivity.class));
			break;
		case R.id.sys_news_view:
			startActivity(new Intent(this, NotificationFragmentActivity.class));
			break;
		case R.id.feedback_view:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.help_view:
			Intent helpIntent = new Intent(this, WebViewActivity.class);
			helpIntent.putExtra("httpUrl", "http://carservice.example/carhelp.html");
			startActivity(helpIntent);
			break;
		case R.id.about_view:
			startActivity(new Intent(this, AboutUSActivity.class));
			break;
		case R.id.clear_cache_view:
			clearCache();
			break;
		case R.id.update_view:
			UpdateHelper.checkUpdate(this, true, false);
			break;
		case R.id.logout_view:
			if (user != null) {
				logout();
			}
			break;
		}
		// Runs after every case, including ids the switch does not match, so the base activity
		// also receives each click.
		super.onClick(view);

	}

	private void clearCache() {
		final File cache = getApplicationContext().getCacheDir();
		// An empty cache directory stops here with a toast, so the confirm dialog appears only
		// when there is something to delete.
		if (cache.list().length == 0) {
			showToast(getString(R.string.has_no_cache));
			return;
		}

		ListDialogs.showConfirmDialog(this, getString(R.string.alert), getString(R.string.clear_cache_msg), getString(R.string.enter),
				getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletion runs inside the dialog callback. Any exception is printed, and
						// the success toast is then skipped.
						try {
							deleteRecursively(cache);
							showToast(getString(R.string.cache_cleared));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Depth-first delete. A non-empty directory has each child handled recursively and then
	 * deleted; files and empty directories are deleted directly. For cache/a/b.txt, b.txt is
	 * deleted, then a. The top directory is non-empty on entry, so it is kept.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (!fileOrDirectory.isFile() && fileOrDirectory.list().length != 0) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursively(child);
				child.delete();
			}
		} else {
			fileOrDirectory.delete();
		}
	}

	/**
	 * Clears the DeviceManager device list, the stored session and the saved user, then starts
	 * login with FLAG_ACTIVITY_CLEAR_TOP. It then stops push, posts a plain Object event to
	 * EventBus subscribers and finishes this screen.
	 */
	private void logout() {
		Intent intent = new Intent(this, LoginActivity.class);
		DeviceManager.getInstance().getDevices(context).clear();
		new SessionStore(getApplicationContext()).removeAll();
		UserManager.getInstance().saveUser(context, null);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		cn.jpush.android.api.JPushInterface.stopPush(this);
		EventBus.getDefault().post(new Object());
		finish();
	}

}
