/*
 * Shows an input for a code and, on confirm, hands the typed text to the activity that started
 * this one for a result, then closes.
 */
package com.dradatro.carfriend.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

/**
 * 扫码. The camera is a device this build does not drive: the scanned text is typed into a plain
 * input and handed back as the "data" extra with RESULT_OK.
 */
public class CommonScanActivity extends BaseActivity {

    @Bind(R.id.scan_result_view)
    EditText scanResultView;

    /** What the caller asks to scan (its "ScanMode" extra). */
    int scanMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);
        titleText.setText(R.string.scan);
        // 0 when the caller sets no "ScanMode".
        scanMode = getIntent().getIntExtra("ScanMode", 0);
    }

    @OnClick(R.id.scan_confirm_btn)
    public void onScanned() {
        Intent intent = new Intent();
        // The text goes back exactly as typed, possibly empty; checking it is left to the caller.
        intent.putExtra("data", scanResultView.getText().toString());
        setResult(RESULT_OK, intent);
        // Finishing right after setResult is what delivers the result to the caller.
        finish();
    }
}
