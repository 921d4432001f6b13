/*
 * Edits one no-disturb period for the current device: a start time, an end time and a repeat code
 * of 0/1 digits. Times are picked in 24-hour TimePickerDialogs, and the repeat code comes back
 * from NoDisturbCircleActivity. The confirm button checks that all three fields are filled, then
 * builds a NoDisturbTimeTable with times in milliseconds since midnight. A table passed in the
 * "data" extra is shown at start and later sent with put under its id; otherwise a new one is sent
 * with post.
 */
package com.dradatro.carfriend.pages.device;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dradatro.carfriend.util.ApiUrls;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加禁打时间段
 */
public class AddNoDisturbTimeActivity extends BaseActivity {

    @Bind(R.id.start_time_view)
    TextView startTimeView;
    @Bind(R.id.end_time_view)
    TextView endTimeView;
    @Bind(R.id.circle_time_view)
    TextView circleTimeView;

    /**
     * Holds the repeat digits concatenated, for example [1,1,1,1,1,0,0] becomes "1111100". It
     * starts empty, so a new entry has no repeat text until one is chosen.
     */
    private String repeatCode = "";
    private NoDisturbTimeTable timeTable;

    DecimalFormat timeFormat = new DecimalFormat("00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_no_disturb_time);
        // Closes at once without a current device; the save and update requests read that device's
        // id.
        if (DeviceManager.getInstance().getCurrentDevice(context) == null) {
            finish();
        } else {
            titleText.setText(R.string.set_time);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.enter);

            timeTable = (NoDisturbTimeTable) getIntent().getSerializableExtra("data");
            if (timeTable != null) {//如果存在时间段，则显示时间段
                loadTimeTable();
            }
        }
    }

    private void loadTimeTable() {
        startTimeView.setText(formatTime(timeTable.start));
        endTimeView.setText(formatTime(timeTable.end));
        // Appends to repeatCode rather than replacing it; this runs once from onCreate while the
        // field is still empty.
        for (int t : timeTable.repeat) {
            repeatCode += t;
        }
        showRepeatText(repeatCode);
    }

    /**
     * Turns milliseconds since midnight into "H:M" without zero padding. 30,600,000 gives "8:30"
     * and 32,700,000 gives "9:5". The text is later split on ':' and parsed, so padding is not
     * needed.
     */
    private String formatTime(long time) {
        return time / 3600 / 1000 + ":" + (time / 1000 % 3600 / 60);
    }

    @Override
    @OnClick({R.id.start_time_view, R.id.end_time_view, R.id.circle_time_view, R.id.txt_r})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_view:
                Calendar calendar = Calendar.getInstance();
                // The start picker opens at the current hour and minute.
                showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), TimeBoundary.START);
                break;
            case R.id.end_time_view:
                if (TextUtils.isEmpty(startTimeView.getText())) {
                    showToast(getString(R.string.choose_start_time_first));
                    return;
                } else {
                    // The end picker opens at the chosen start time, parsed back from the "H:M"
                    // text.
                    String[] startTime = startTimeView.getText().toString().split(":");
                    showTimePicker(Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]), TimeBoundary.END);
                }
                break;
            case R.id.circle_time_view:
                Intent intent = new Intent(this, NoDisturbCircleActivity.class);
                // Passes the current code so the repeat screen can start from it; the reply
                // arrives in onActivityResult.
                intent.putExtra("data", repeatCode);
                startActivityForResult(intent, 0);
                break;
            case R.id.txt_r:
                if (TextUtils.isEmpty(startTimeView.getText()) || TextUtils.isEmpty(endTimeView.getText()) || TextUtils.isEmpty(circleTimeView.getText())) {
                    showToast(getString(R.string.umcompeted_info));
                    return;
                } else {
                    // timeTable is non-null only when the screen was opened with an existing
                    // entry, which selects update over create.
                    if (timeTable == null) {
                        saveTimeTable();
                    } else {
                        updateTimeTable();
                    }
                }
                break;
        }
        // super.onClick runs for every branch except the two that return early after a toast.
        super.onClick(v);
    }

    public void showTimePicker(int hour, int minute, TimeBoundary boundary) {
        // The boundary goes to TimeSetListener together with this activity; the final true selects
        // the 24-hour view.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimeSetListener(this, boundary), hour, minute, true);
        dialog.show();
    }

    enum TimeBoundary {//设置开始结束时间
        START, END
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces repeatCode, so cancelling keeps the previous code and text.
        if (resultCode == RESULT_OK) {
            repeatCode = data.getStringExtra("data");
            showRepeatText(repeatCode);
        }
    }

    private void showRepeatText(String code) {
        String text = "";
        if ("1111111".equals(code)) {//如果是7个1则显示天天
            text = getString(R.string.everyday);
        } else if ("1111100".equals(code)) {
            text = getString(R.string.workdays);
        } else if ("0000000".equals(code)) {
            text = getString(R.string.never);
        } else {//不然判断显示星期
            // Digit i maps to week[i], and the trailing comma is dropped. For example, "1010000"
            // lists the first and third day names. A code with no 1s outside the named cases, such
            // as an empty one, leaves the text empty, which the confirm check rejects.
            char[] bits = code.toCharArray();
            String[] week = getResources().getStringArray(R.array.week);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bits.length; i++) {
                if (bits[i] == '1') {
                    builder.append(week[i]).append(",");
                }
            }
            if (builder.length() > 0) {
                text = builder.subSequence(0, builder.length() - 1).toString();
            }
        }
        circleTimeView.setText(text);
    }

    private void updateTimeTable() {
        NoDisturbTimeTable timeTable = buildTimeTable();
        Map<String, Object> params = new HashMap<>();
        params.put("start", timeTable.start);
        params.put("end", timeTable.end);
        params.put("repeat", JSON.toJSON(timeTable.repeat));
        // this.timeTable is the original entry; the local of the same name is the freshly built
        // one.
        params.put("status", JSON.toJSON(this.timeTable.status));
        timeTable.id = this.timeTable.id;
        timeTable.status = this.timeTable.status;
        // The id and status are copied onto the new table before SaveTimeTableCallback gets it, so
        // the callback sees the whole entry.
        put(ApiUrls.deviceDisturbUrl(DeviceManager.getInstance().getCurrentDevice(context).id) + "/" + timeTable.id, params, new SaveTimeTableCallback(this, timeTable));//更新开始结束重复的时间段以及状态
    }

    /**
     * New entries go out through post without id or status; edits use put with the id in the
     * path.
     */
    public void saveTimeTable() {//添加禁忌时间段
        NoDisturbTimeTable timeTable = buildTimeTable();
        Map<String, Object> params = new HashMap<>();//将开始结束时间放入Map集合，以便传输
        params.put("start", timeTable.start);
        params.put("end", timeTable.end);
        params.put("repeat", JSON.toJSON(timeTable.repeat));
        // AddTimeTableCallback receives the built table, which has no id or status set here.
        post(ApiUrls.deviceDisturbUrl(DeviceManager.getInstance().getCurrentDevice(context).id), params, new AddTimeTableCallback(this, timeTable));
    }

    @NonNull
    private NoDisturbTimeTable buildTimeTable() {
        // Turns "H:M" into milliseconds since midnight. "8:30" gives 8*3,600,000 + 30*60,000 =
        // 30,600,000. Even 23:59 stays below 86,400,000, well inside int range.
        String[] startTime = startTimeView.getText().toString().split(":");
        String[] endTime = endTimeView.getText().toString().split(":");
        NoDisturbTimeTable timeTable = new NoDisturbTimeTable();
        timeTable.start = Integer.parseInt(startTime[0]) * 3600 * 1000 + Integer.parseInt(startTime[1]) * 60 * 1000;//开始时间转换为int 毫秒
        timeTable.end = Integer.parseInt(endTime[0]) * 3600 * 1000 + Integer.parseInt(endTime[1]) * 60 * 1000;
        timeTable.repeat = new ArrayList<>();
        // Each character of repeatCode becomes one integer, so "1111100" gives [1,1,1,1,1,0,0].
        for (int i = 0; i < repeatCode.length(); i++) {
            timeTable.repeat.add(Integer.parseInt(String.valueOf(repeatCode.charAt(i))));
        }
        return timeTable;
    }

}
