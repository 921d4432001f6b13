/*
 * Handles the positive button of the JavaScript confirm dialog by confirming the pending result,
 * so the page's confirm call receives true. Each dialog gets its own instance holding that
 * dialog's result.
 */
package com.dradatro.carfriend.pages.extra;

import android.content.DialogInterface;
import android.webkit.JsResult;

class PositiveConfirmListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient chromeClient;
    final JsResult result;

    PositiveConfirmListener(WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
}
