/*
 * Handles browser-level callbacks for the web activity. Storage quota requests are granted at
 * double the needed size, JavaScript alerts become long toasts that are confirmed at once, and
 * JavaScript confirms open a dialog whose listeners settle the pending result.
 */
package com.dradatro.carfriend.pages.extra;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity){
        this.activity = activity;
    }


    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the required size, so a 5 MB need yields a 10 MB quota and leaves room
        // before the next request.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed right away, so the script continues without waiting for the toast
        // to disappear.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("对话框");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new PositiveConfirmListener(this, result));
        builder.setNeutralButton("取消", new NeutralCancelListener(this, result));
        builder.setOnCancelListener(new CancelDialogListener(this, result));
        builder.setOnKeyListener(new JsKeyListener(this));
        builder.create().show();
        return true;
    }

}
