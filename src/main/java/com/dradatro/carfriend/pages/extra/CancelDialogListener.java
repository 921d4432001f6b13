/*
 * Cancels the pending JavaScript confirm result when its dialog is cancelled rather than answered
 * by a button, so the page's confirm call receives false.
 */
package com.dradatro.carfriend.pages.extra;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final WebViewChromeClient chromeClient;
    final JsResult result;


    CancelDialogListener(WebViewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        result.cancel();
    }
}
