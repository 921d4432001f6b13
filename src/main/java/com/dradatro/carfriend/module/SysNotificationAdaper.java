/*
 * List adapter that renders system notifications. Each row shows the title, a formatted date and
 * the content, plus a location area that is visible only when the item's location flag is set.
 * Rows reuse their inflated view through a ViewHolder kept as the view's tag. Tapping the location
 * area opens TrackActivity with the Device from DeviceManager's list whose id matches the
 * notification's deviceId.
 */
package com.dradatro.carfriend.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.pages.device.TrackActivity;
import com.dradatro.loadingviewlib.BaseListAdapter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class SysNotificationAdaper extends BaseListAdapter<SysNotification> {

    /**
     * One formatter per adapter, using the pattern yyyy-MM-dd HH:mm:ss in the default locale and
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View getView(int position, View convertView,
            final ViewGroup parent) {

        ViewHolder holder;

        if (convertView != null) {
            // A recycled row already carries the holder set in the inflate branch, so no view
            // lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_notification_sys, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final SysNotification item = getItem(position);

        // The java.sql.Date constructor treats item.date as epoch milliseconds.
        Date date = new Date(item.date);

        holder.date.setText(dateFormat.format(date));

        holder.content.setText(item.content);

        holder.title.setText(item.title);

        // 显示地图
        if (item.location) {
            // Both branches set visibility explicitly, so a recycled row does not keep the
            // previous item's state.
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationDivider.setVisibility(View.VISIBLE);
        } else {
            holder.locationView.setVisibility(View.GONE);
            holder.locationDivider.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a click uses this item's deviceId and not
        // that of an earlier item shown in the same row.
        holder.locationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(parent.getContext(),
                            TrackActivity.class);
                    List<Device> devices = DeviceManager.getInstance().getDevices(
                            parent.getContext());
                    // A Device holding only the id serves as the search key for indexOf, which
                    // relies on Device.equals. If the id is not in the list, indexOf gives -1 and
                    // get throws; the catch below prints that error.
                    Device device = new Device();
                    device.id = item.deviceId;
                    intent.putExtra("data", devices.get(devices.indexOf(device)));
                    parent.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SysNotification getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list changes.
        return position;
    }

    /**
     * Holder whose fields ButterKnife fills from the row view in its constructor.
     */
    static class ViewHolder {

        @Bind(R.id.txt_title) public TextView title;

        @Bind(R.id.txt_date) public TextView date;

        @Bind(R.id.txt_content) public TextView content;

        @Bind(R.id.location_view) public View locationView;

        @Bind(R.id.location_divider) public View locationDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
