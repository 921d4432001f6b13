/*
 * Runs when the user confirms the dial prompt and opens the phone dialer with the tapped tel: link
 * through the owning web activity. ACTION_DIAL only fills in the number; the user still has to
 * place the call.
 */
package com.dradatro.carfriend.pages.extra;

import android.content.Intent;
import android.net.Uri;

import com.dorvivia.baseframe.common.ListDialogs;

class DialConfirmListener implements ListDialogs.OnConfirmListener {
    final WebViewUrlClient client;
    final String url;

    DialConfirmListener(WebViewUrlClient client, String url) {
        this.client = client;
        this.url = url;
    }


    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        client.activity.startActivity(intent);
    }
}
