/*
 * Reports the result of the feedback post. On success it shows a sent message and closes the
 * activity; on failure it shows a generic failure message and keeps the screen open, without
 * showing the server's message or code.
 */
package com.dradatro.carfriend.pages.extra;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class FeedBackResultCallback extends ResponseCallback {

    private  final FeedBackActivity activity;
FeedBackResultCallback(FeedBackActivity activity){
    this.activity = activity;
}
    @Override
    public void onSuccess(String body, Object extra) {
        activity.showToastResId(R.string.send_success);
        activity.finish();
    }

    @Override
    public void onFailure(String message, int code) {
        activity.showToastResId(R.string.failed);
    }
}
