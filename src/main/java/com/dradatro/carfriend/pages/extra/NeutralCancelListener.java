/*
 * Handles the neutral button of the JavaScript confirm dialog by cancelling the pending result, so
 * the page's confirm call receives false.
 */
package com.dradatro.carfriend.pages.extra;

import android.content.DialogInterface;
import android.webkit.JsResult;

class NeutralCancelListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient chromeClient;
    final JsResult result;

    NeutralCancelListener(WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        result.cancel();
    }
}
