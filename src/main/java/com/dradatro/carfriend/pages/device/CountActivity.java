/*
 * Shows riding statistics for the current device. onCreate sends one status request, and each tap
 * on the refresh icon sends the same request again. The request goes through the inherited get
 * with a CountCallback. updateStats turns a JSON status body into the speedometer needle, a styled
 * speed label, two mileage labels and two run-time labels. The current device is looked up again
 * on each request rather than kept in a field.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.widgets.Speedometer;

import java.text.DecimalFormat;

public class CountActivity extends BaseActivity {
    @Bind(R.id.speedometer_view)
    Speedometer speedometerView;
    @Bind(R.id.speed_text_view)
    TextView speedTextView;
    @Bind(R.id.today_mileage)
    TextView todayMileage;
    @Bind(R.id.today_run_time)
    TextView todayRunTime;
    @Bind(R.id.sum_mileage)
    TextView sumMileage;
    @Bind(R.id.sum_run_time)
    TextView sumRunTime;
    /**
     * The pattern '#0.0' gives at least one integer digit and exactly one decimal, so 0 prints as
     * 0.0 and 12.345 as 12.3. Every speed and distance shown here uses it.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        Device device = DeviceManager.getInstance().getCurrentDevice(context);
        // Without a current device there is nothing to query, so the screen closes before any
        // request or title setup.
        if (device == null) {
            finish();
            return;
        }
        getDeviceSpeedInfo();
        titleText.setText(R.string.miles_count);
        rightIcon.setImageResource(R.mipmap.count_update);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * This is also the click handler for the refresh icon. Each tap sends a new status request for
     * whichever device is current at that moment.
     */
    @OnClick(R.id.img_r)
    public void getDeviceSpeedInfo() {
        Device device = DeviceManager.getInstance().getCurrentDevice(context);
        String url = ApiUrls.deviceStatusUrl(device.id);
        get(url, null, new CountCallback(this));
    }

    /**
     * Not called within this class; package visibility lets code in the same package pass it a
     * status body. It reads speed, timeOfToday, timeInAll, milesOfToday and milesInAll.
     */
    final void updateStats(String response) {
        // fastjson's getDoubleValue and getIntValue return 0 for an absent key, so a missing field
        // shows as 0.0 or 0:0:0. For speed, a reported value of 1000 gives 1000 * 36.0 / 1000.0 =
        // 36.0.
        JSONObject jsonObject = JSON.parseObject(response);
        // converts the reported speed value to km/h
        double speed = jsonObject.getDoubleValue("speed") * 36.0 / 1000.0;
        todayRunTime.setText(formatDuration(jsonObject.getIntValue("timeOfToday")));
        sumRunTime.setText(formatDuration(jsonObject.getIntValue("timeInAll")));
        // The label is current_speed, a newline, the formatted number and km/h. Every span offset
        // below depends on this exact order.
        String wholeString = getString(R.string.current_speed) + "\n" + decimalFormat.format(speed) + "km/h";
        CharSequence numberString = decimalFormat.format(speed);
        SpannableString spannableString = new SpannableString(wholeString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99a8ba)), 0, getString(R.string.current_speed).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, getString(R.string.current_speed).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts right after the label, so it covers the newline plus the number, hence
        // the + 1. With a 4-character label and 36.0, it covers indices 4 through 8.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), getString(R.string.current_speed).length(),
                getString(R.string.current_speed).length() + numberString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), getString(R.string.current_speed).length(),
                getString(R.string.current_speed).length() + numberString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The remaining km/h goes back to the small grey style used for the label.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), getString(R.string.current_speed).length() + numberString.length() + 1,
                wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99a8ba)), getString(R.string.current_speed).length() + numberString.length() + 1,
                wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        speedTextView.setText(spannableString);
        speedometerView.setCurrentSpeed((float) speed);
        // milesOfToday is divided by 10 before formatting, so 1234 shows as 123.4 followed by the
        // km_unit string.
        double miles = jsonObject.getDoubleValue("milesOfToday") / 10;
        String unit = getString(R.string.km_unit);
        wholeString = decimalFormat.format(miles) + unit;
        numberString = decimalFormat.format(miles);
        spannableString = new SpannableString(wholeString);
        // Number is white at 20sp and the unit is grey at 12sp. The offsets again depend on
        // numberString matching the start of wholeString.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99a8ba)), numberString.length(),
                wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), numberString.length(), wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        todayMileage.setText(spannableString);
        // Same layout as today's mileage, applied to the milesInAll value.
        miles = jsonObject.getDoubleValue("milesInAll") / 10;
        wholeString = decimalFormat.format(miles) + unit;
        numberString = decimalFormat.format(miles);
        spannableString = new SpannableString(wholeString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99a8ba)), numberString.length(),
                wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), numberString.length(), wholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumMileage.setText(spannableString);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds with no zero padding. For example,
     * 3725 gives 1:2:5. Hours are not capped at 24, so 90000 gives 25:0:0.
     */
    private String formatDuration(long duration) {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        return hours + ":" + minutes + ":" + seconds;
    }
}
