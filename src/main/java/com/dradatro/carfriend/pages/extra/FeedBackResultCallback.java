package com.dradatro.carfriend.pages.extra;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class FeedBackResultCallback extends ResponseCallback {

    private  final FeedBackActivity activity;
FeedBackResultCallback(FeedBackActivity activity){
    this.activity = activity;
}
    @Override
    public void onSuccess(String url, Object data) {
        activity.showToastResId(R.string.send_success);
        activity.finish();
    }

    @Override
    public void onFailure(String url, int type) {
        activity.showToastResId(R.string.failed);
    }
}
