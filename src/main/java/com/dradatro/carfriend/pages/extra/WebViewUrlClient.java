/*
 * Decides how links clicked in the page are handled. Web addresses load in the same WebView, tel:
 * links ask for confirmation before opening the dialer, and any other scheme is only shown as a
 * toast; returning true means the WebView never handles a link itself.
 */
package com.dradatro.carfriend.pages.extra;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorvivia.baseframe.common.ListDialogs;
import com.dradatro.carfriend.R;

class WebViewUrlClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            activity.webView.loadUrl(url);
        } else if (url.startsWith("tel:")) {
            // The prompt shows the number without the tel: prefix, so tel:123 shows 123, while the
            // full URL is passed on for dialing.
            ListDialogs.showConfirmDialog(activity,activity.getString(R.string.alert), url.replace("tel:", ""),
                    activity.getString(R.string.dial), activity.getString(R.string.cancel), new DialConfirmListener(this, url));
        }else {
            Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
        }
        return true;
    }


}
