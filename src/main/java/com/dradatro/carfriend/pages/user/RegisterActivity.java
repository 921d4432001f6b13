/*
 * Sends a new account's password together with the phone number handed in by the previous screen.
 * The password field is checked only for being empty, then the phone and password are posted to
 * the register endpoint with a callback that holds this activity; loginAfterRegister posts the
 * same phone as the username with whatever the password field holds at that moment.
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
 * 注册: the confirmed phone comes as the "data" extra.
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.pwd_view)
    EditText pwdView;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        titleText.setText(R.string.register_title);
        // getStringExtra gives null when the extra is absent, and that null is then posted as the
        // phone.
        phone = getIntent().getStringExtra("data");
    }

    @OnClick(R.id.next_btn)
    void register() {
        // Not trimmed, so a password made only of spaces passes the empty check.
        String password = pwdView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToastResId(R.string.input_pwd);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        post("https://server.example/api/register", params, new RegisterCallback(this));
    }

    void loginAfterRegister() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", phone);
        params.put("password", pwdView.getText().toString());
        post("https://server.example/api/login", params, new RegisterResponseCallback(this));
    }
}
