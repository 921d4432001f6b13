/*
 * Manages the current device's do-not-disturb time ranges. onCreate closes the screen when there
 * is no device; otherwise it sets up the list and requests the ranges, handing the response to
 * NoDisturbListCallback. The header icon opens AddNoDisturbTimeActivity, allowing at most five
 * entries, and each returned entry is appended to the list. Rows show start and end as HH:mm plus
 * a repeat description; their switch and tap listeners receive the adapter and the row's entry.
 * updateTimeTable and deleteTimeTable send PUT and DELETE requests to the device's disturb URL
 * plus the entry id.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.widgets.SwitchView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免打扰
 */
public class NoDisturbActivity extends BaseActivity {
    /**
     * Read once in onCreate; every request URL below uses its id.
     */
    private Device device;

    TimeTableAdapter adapter = new TimeTableAdapter();

    /**
     * Two-digit zero padding, so 8 becomes "08".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");

    @Bind(R.id.list_view)
    RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturb);

        titleText.setText(R.string.no_disturb);

        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.time_add);

        device = DeviceManager.getInstance().getCurrentDevice(context);

        // Returns right after finish so no list setup or request runs without a device.
        if (device == null) {
            finish();
            return;
        }

        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        loadTimeTables();

        listView.addItemDecoration(new SpacingDecoration(1));
    }

    @OnClick(R.id.img_r)
    public void addTimeTable() {

        // Refuses a sixth entry: with five rows the count is already at the limit.
        if (adapter.getItemCount() >= 5) {
            showToast(getString(R.string.five_most));
            return;
        }
        Intent intent = new Intent(NoDisturbActivity.this, AddNoDisturbTimeActivity.class);

        // Request code 0 marks an added entry. A result for code 1 is handled as an edit in
        // onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the list untouched.
        if (resultCode == RESULT_OK) {
            NoDisturbTimeTable item = (NoDisturbTimeTable) data.getSerializableExtra("data");
            // For code 1 the old entry is removed first, using NoDisturbTimeTable's equals. The
            // returned entry is then appended at the end of the list, not in its old place.
            if (requestCode == 1) {
                adapter.getTimeTables().remove(item);
            }
            adapter.getTimeTables().add(item);

            adapter.notifyDataSetChanged();
        }
    }

    private void loadTimeTables() {
        get(ApiUrls.deviceDisturbUrl(device.id), null, new NoDisturbListCallback(NoDisturbActivity.this));
    }

    /**
     * The time is in milliseconds. For example, 30,600,000 gives hour 8; 30,600 s % 3600 = 1800 s
     * gives 30 minutes, so the text is "08:30". Hours are not wrapped at 24.
     */
    private String formatTime(long time) {
        long hour = time / 3600 / 1000;

        long minutes = time / 1000 % 3600 / 60;

        return timeFormat.format(hour) + ":" + timeFormat.format(minutes);
    }

    /**
     * Joins the repeat ints into one string. Three exact patterns map to fixed labels; otherwise
     * each '1' picks the day name at the same index from R.array.week. The names are comma-joined,
     * so "1010000" gives days[0] and days[2].
     */
    private String formatRepeat(List<Integer> repeat) {
        String repeatCode = "";

        for (int i : repeat) {
            repeatCode = repeatCode + i;
        }

        if ("1111111".equals(repeatCode)) {
            return getString(R.string.everyday);
        } else if ("1111100".equals(repeatCode)) {
            return getString(R.string.workdays);
        } else if ("0000000".equals(repeatCode)) {
            return getString(R.string.never);
        } else {
            char[] bits = repeatCode.toCharArray();

            String[] days = getResources().getStringArray(R.array.week);

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < bits.length; i++) {
                if (bits[i] == '1') {
                    sb.append(days[i]);
                    sb.append(",");
                }
            }

            // Drops the trailing comma. An empty result is possible when no '1' is present, for
            // example in a string of a length other than 7.
            if (sb.length() > 0) {
                return sb.subSequence(0, sb.length() - 1).toString();
            } else {
                return "";
            }
        }
    }

    void removeTimeTable(NoDisturbTimeTable item) {
        deleteTimeTable(item.id);
    }

    private void deleteTimeTable(final String id) {
        String url = ApiUrls.deviceDisturbUrl(device.id) + "/" + id;

        delete(url, null, new DeleteTimeTableCallback(NoDisturbActivity.this, id));
    }

    /**
     * Sends the entry's start and end unchanged, and repeat and status converted with fastjson.
     * Only failures get a dedicated callback.
     */
    void updateTimeTable(final NoDisturbTimeTable item) {
        Map<String, Object> params = new HashMap<>();

        params.put("start", item.start);
        params.put("end", item.end);
        params.put("repeat", JSON.toJSON(item.repeat));
        params.put("status", JSON.toJSON(item.status));

        String url = ApiUrls.deviceDisturbUrl(device.id) + "/" + item.id;

        put(url, params, new UpdateFailedCallback(NoDisturbActivity.this));
    }

    class NoDisturbHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.alarm_time_view)
        TextView alarmTimeView;

        @Bind(R.id.alarm_day_view)
        TextView alarmDayView;

        @Bind(R.id.switch_btn)
        SwitchView switchBtn;

        public NoDisturbHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //时间段适配器
    class TimeTableAdapter extends RecyclerView.Adapter<NoDisturbHolder> {
        /**
         * Private list exposed by getTimeTables, which onActivityResult changes directly before
         * notifying.
         */
        private final List<NoDisturbTimeTable> timeTables = new ArrayList<>();
        final NoDisturbActivity activity = NoDisturbActivity.this;

        @Override
        public NoDisturbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(NoDisturbHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return timeTables.size();
        }

        public List<NoDisturbTimeTable> getTimeTables() {
            return timeTables;
        }

        public void addTimeTables(List<NoDisturbTimeTable> data) {
            if (data != null) {
                timeTables.addAll(data);

                notifyDataSetChanged();
            }
        }

        /**
         * Clears without notifying, so the caller must refresh the view.
         */
        public void clearTimeTables() {
            timeTables.clear();
        }

        public void prependTimeTables(List<NoDisturbTimeTable> data) {
            if (data != null) {
                //添加到前面
                timeTables.addAll(0, data);

                notifyDataSetChanged();
            }
        }

        public void resetTimeTables() {
            timeTables.clear();

            notifyDataSetChanged();
        }

        public NoDisturbHolder createHolder(ViewGroup parent, int viewType) {
            return new NoDisturbHolder(View.inflate(context, R.layout.item_no_disturb_list, null));
        }

        /**
         * Runs on every bind, replacing the listeners so they refer to the entry at this position.
         */
        public void bindHolder(NoDisturbHolder holder, final int position) {
            NoDisturbTimeTable timeTable = getTimeTables().get(position);

            String startText = formatTime(timeTable.start);

            String endText = formatTime(timeTable.end);

            holder.alarmTimeView.setText(startText + "-" + endText);

            holder.alarmDayView.setText(formatRepeat(timeTable.repeat));

            // Status 1 shows the switch on; any other value shows it off.
            holder.switchBtn.setOpened(timeTable.status == 1);

            holder.switchBtn.setOnStateChangedListener(new TimeTableSwitchListener(TimeTableAdapter.this, timeTable));

            holder.itemView.setOnClickListener(new TimeTableOptionsClickListener(TimeTableAdapter.this, timeTable));
        }
    }

    //间隔
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds the gap above every row except position 0.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
