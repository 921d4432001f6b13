/*
 * Sets a new password for a phone number: the user types both, and once neither is empty they are
 * posted to the reset endpoint with a callback that holds this activity.
 */
package com.dradatro.carfriend.pages.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码 for a phone confirmed just before.
 */
public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.phone_view)
    EditText phoneView;

    @Bind(R.id.pwd_view)
    EditText pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        titleText.setText(R.string.reset_pwd_title);
    }

    @OnClick(R.id.next_btn)
    void changePassword() {
        // The phone is trimmed, so spaces alone count as empty; the password is taken exactly as
        // typed.
        String phone = phoneView.getText().toString().trim();
        String password = pwdView.getText().toString();
        // The phone is checked first, so with both fields empty only the phone prompt is shown.
        if (TextUtils.isEmpty(phone)) {
            showToastResId(R.string.input_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastResId(R.string.input_pwd);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        post("https://server.example/api/password/reset", params, new ResetPasswordCallback(this));
    }
}
