/*
 * Collects feedback text and optional contact details and posts them to the feedback endpoint. The
 * send handler builds the request, and a separate callback reports the outcome.
 */
package com.dradatro.carfriend.pages.extra;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见/建议反馈界面
 */

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.advice_view)
    EditText adviceView;
    @Bind(R.id.contact_view)
    EditText contactView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    /**
     * 提交建议
     */
    @OnClick(R.id.send_btn)
    public void onClick() {
        Map<String, Object> params = new HashMap<>();
        String content = adviceView.getText().toString();
        // If the feedback text is empty, nothing is sent and no message is shown; the contact
        // field may be empty.
        if(TextUtils.isEmpty(content)){
            return;
        }
        params.put("content", content);
        params.put("contact", contactView.getText().toString());
        // The callback closes this screen only on success, so a failed send leaves the typed text
        // in place for another try.
        post(ApiUrls.feedbackUrl(), params, new FeedBackResultCallback(FeedBackActivity.this));
    }

}
