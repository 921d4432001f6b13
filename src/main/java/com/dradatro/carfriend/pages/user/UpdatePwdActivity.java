/*
 * Password-change screen. The user enters the current password, a new one and its confirmation.
 * The save button in the title bar posts all three to the user endpoint.
 */
package com.dradatro.carfriend.pages.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

	@Bind(R.id.edit_pwd)
	EditText mPwd;

	@Bind(R.id.edit_new)
	EditText mNew;

	@Bind(R.id.edit_confirm)
	EditText mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		titleText.setText(R.string.change_pwd);
		rightText.setText(R.string.save);
		rightText.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.txt_r)
	void onClickUpdate() {
		// Unlike the name screen, these values are not trimmed. Spaces stay part of the password,
		// and a field of only spaces passes the empty check.
		String pwd = mPwd.getText().toString();
		String newPwd = mNew.getText().toString();
		String confirmPwd = mConfirm.getText().toString();
		// Checks run in field order, so the prompt shown names the first empty field; later fields
		// are not checked until that one is filled.
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, R.string.input_origin_pwd, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, R.string.input_new_pwd, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			Toast.makeText(this, R.string.input_confirm_pwd, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oldPassword", pwd);
		params.put("password", newPwd);
		params.put("passwordConfirm", confirmPwd);
		// The request is a POST with an extra _method entry naming the action, sent alongside the
		// three password values.
		params.put("_method", "modifypassword");
		post("https://api.carservice.example/user", params, new UpdatePwdCallback(this));

	}

}
