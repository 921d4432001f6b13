/*
 * Key listener for the JavaScript confirm dialog. It logs every key and returns true, which
 * consumes the key, so keys such as back never reach the dialog and the user must pick a button.
 */
package com.dradatro.carfriend.pages.extra;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsKeyListener implements DialogInterface.OnKeyListener {

    final WebViewChromeClient chromeClient;

    JsKeyListener(WebViewChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {

        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
