/*
 * Checks a phone number by SMS code, either for registration or for a password reset. sendAuthCode
 * starts a 60 second countdown on the repeat button and asks the SMS service for a code with
 * country code 86; submitAuth posts phone, code and authType, and ConfirmAuthResultCallback
 * handles the reply. The timer is made in onCreate and cancelled in onDestroy, so it cannot tick
 * on a destroyed page.
 */
package com.dradatro.carfriend.pages.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机号: authType 0 registration, 1 password reset.
 */
public class ConfirmAuthActivity extends BaseActivity {

    @Bind(R.id.phone_view)
    EditText phoneView;

    @Bind(R.id.code_view)
    EditText codeView;

    @Bind(R.id.repeat_btn)
    Button repeatBtn;

    @Bind(R.id.next_btn)
    Button nextBtn;

    /**
     * Read from the intent; a missing extra gives 0, so registration is assumed and submitAuth
     * sends type 0.
     */
    int authType;

    CountTimer countTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_auth);
        authType = getIntent().getIntExtra("authType", 0);
        titleText.setText(authType == 1 ? R.string.reset_pwd_title : R.string.register_title);
        // 60000 ms in steps of 1000 ms; each tick shows the whole seconds left, so 42500 ms shows
        // 42.
        countTimer = new CountTimer(this, 60000, 1000);
    }

    @OnClick(R.id.repeat_btn)
    void sendAuthCode() {
        String phone = phoneView.getText().toString().trim();
        // An empty number stops here, before the button is disabled or the timer started.
        if (TextUtils.isEmpty(phone)) {
            showToastResId(R.string.input_phone);
            return;
        }
        // the countdown starts first: the handler ends it when the SMS service answers
        repeatBtn.setEnabled(false);
        countTimer.start();
        // A handler is registered on every send, and SmsVerifyEventHandler gets this page to
        // report the result to.
        SMSSDK.registerEventHandler(new SmsVerifyEventHandler(this));
        SMSSDK.getVerificationCode("86", phone);
    }

    @OnClick(R.id.next_btn)
    void submitAuth() {
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        // The phone is checked before the code, so when both are empty only the phone prompt
        // shows.
        if (TextUtils.isEmpty(phone)) {
            showToastResId(R.string.input_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToastResId(R.string.input_auth_code);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", authType);
        post("https://server.example/api/verify", params, new ConfirmAuthResultCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise touch repeatBtn after the page is gone.
        countTimer.cancel();
        super.onDestroy();
    }

    /**
     * Counts down on the repeat button; onFinish may run on the SMS thread, so it posts.
     */
    static class CountTimer extends CountDownTimer {
        /**
         * The timer holds the activity directly and reads its repeatBtn on every tick.
         */
        final ConfirmAuthActivity activity;

        CountTimer(ConfirmAuthActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // count_down takes the whole seconds left as its single format argument.
            activity.repeatBtn.setText(activity.getString(R.string.count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // ResetRepeatButtonRunnable gets this timer and runs on the thread of the button
            // through post.
            activity.repeatBtn.post(new ResetRepeatButtonRunnable(this));
        }
    }
}
