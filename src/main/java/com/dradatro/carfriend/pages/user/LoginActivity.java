/*
 * Signs a user in with phone number and password, and leads to the phone check page for a reset or
 * a registration, or straight to the main screen. onCreate fills the phone field from the "login"
 * preferences; login checks both fields, posts them, and gives LoginCallback the username it sent.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.pages.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.phone_view)
    EditText phoneView;

    @Bind(R.id.pwd_view)
    EditText pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        titleText.setText(R.string.login_title);
        // LoginCallback keeps the last username under "login"
        phoneView.setText(getSharedPreferences("login", Context.MODE_PRIVATE).getString("username", ""));
    }

    @OnClick(R.id.login_btn)
    void login(View view) {
        // The username is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String username = phoneView.getText().toString().trim();
        String password = pwdView.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showToastResId(R.string.input_phone);
            return;
        }
        // The username is checked first, so with both fields empty only the phone prompt shows.
        if (TextUtils.isEmpty(password)) {
            showToastResId(R.string.input_pwd);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        post("https://server.example/api/login", params, new LoginCallback(this, username));
    }

    @OnClick(R.id.forget_pwd_view)
    void forgetPassword() {
        Intent intent = new Intent(this, ConfirmAuthActivity.class);
        // authType 1 opens the check page as a password reset.
        intent.putExtra("authType", 1);
        startActivity(intent);
    }

    @OnClick(R.id.register_view)
    void register() {
        Intent intent = new Intent(this, ConfirmAuthActivity.class);
        // authType 0 opens it as registration, which is also what a missing extra gives.
        intent.putExtra("authType", 0);
        startActivity(intent);
    }

    /**
     * 体验: opens the main screen without logging in
     */
    @OnClick(R.id.exp_view)
    void exp() {
        // This page is not finished, so Back from the main screen returns to login.
        startActivity(new Intent(this, MainActivity.class));
    }
}
