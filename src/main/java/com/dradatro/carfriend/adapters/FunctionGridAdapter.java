/*
 * Fills a RecyclerView grid with one button per device function and turns taps into device
 * commands. Each button takes its function's view id, so onClick tells the buttons apart by id.
 * onClick then looks up the current device and calls back into the main page fragment, opens the
 * footprint screen, or sends a lock, power, silent or honk request through the hosting activity.
 * The mute state is kept here: a silent tap flips it before sending, and SilenceCallback refreshes
 * the icon on success or flips the state back on failure. setMuteState sets it from outside and
 * redraws the grid.
 */
package com.dradatro.carfriend.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.DeviceFunction;
import com.dradatro.carfriend.pages.device.FootprintActivity;
import com.dradatro.carfriend.pages.main.MainPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * This is the adapter's own list, filled from the caller's list, so later changes to the
     * caller's list do not reach the grid.
     */
    private List<DeviceFunction> functions = new ArrayList<DeviceFunction>();
    private Context context;
    private MainPageFragment fragment;
    /**
     * refreshMuteIcon reads 0 as sound on and any other value as muted.
     */
    private int muteState;

    public FunctionGridAdapter(Context context, List<DeviceFunction> functions, MainPageFragment fragment) {
        // A null list throws here, because addAll needs a collection.
        this.functions.addAll(functions);
        this.context = context;
        this.fragment = fragment;
    }

    public void addFunctions(List<DeviceFunction> functions) {
        this.functions.addAll(functions);
        notifyDataSetChanged();
    }

    public void clearFunctions() {
        functions.clear();
        notifyDataSetChanged();
    }

    public List<DeviceFunction> getFunctions() {
        return this.functions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createButtonHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder functionHolder, int position) {
        bindViewHolder((ButtonViewHolder) functionHolder, position);
    }

    public ButtonViewHolder createButtonHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a Button, because both this cast and ButtonViewHolder depend
        // on it.
        Button btn = (Button) View.inflate(parent.getContext(), R.layout.item_options_grid, null);
        return new ButtonViewHolder(btn);
    }

    @Override
    public int getItemCount() {
        return getFunctions().size();
    }

    public void bindViewHolder(ButtonViewHolder holder, int position) {
        DeviceFunction function = getFunctions().get(position);
        holder.button.setText(function.stringId);
        // The view id carries the function's identity into onClick, and a recycled holder takes
        // the new id on each bind.
        holder.button.setId(function.viewId);
        holder.button.setBackgroundResource(R.drawable.selector_main_page_bottom_btn);
        // The icon is decoded and bounded to its pixel size, because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        Bitmap img = BitmapFactory.decodeResource(context.getResources(), function.drawbleId);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), img);
        drawable.setBounds(0, 0, img.getWidth(), img.getHeight());
        holder.button.setCompoundDrawables(null, drawable, null, null);
        holder.button.setId(function.viewId);
        // The adapter itself listens to every button.
        holder.button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // With no current device every tap is ignored, including the footprint and emergency
        // buttons.
        Device device = DeviceManager.getInstance().getCurrentDevice(context);
        if (device == null)
            return;
        switch (v.getId()) {
            case R.id.status_btn:
                fragment.loadTodayMileage(device, true);
                break;
            case R.id.lock_btn:
                sendLock(1);

                break;
            case R.id.unlock_btn:
                sendLock(0);

                break;
            case R.id.start_btn:
                sendPower(1);

                break;
            case R.id.silence_btn:
                // For device types starting with cbb or CBB, the silence button honks instead of
                // changing the mute state.
                if (device.deviceType != null && (device.deviceType.startsWith("cbb") || device.deviceType.startsWith("CBB"))) {
                    sendHonk();

                } else {
                    // The state flips before the request, so the new value is the one sent:
                    // muteState 0 becomes 1 and status 1 goes out. SilenceCallback undoes the flip
                    // if the request fails.
                    toggleMute();
                    sendSilent(muteState);
                }
                break;
            case R.id.find_btn:
                sendHonk();
                break;
            case R.id.foot_print_btn:
                Intent intent = new Intent(context, FootprintActivity.class);
                context.startActivity(intent);
                break;
            case R.id.emergency_btn:
                fragment.loadCustomerProfile();
                break;
            default:
                break;
        }
    }

    private void sendLock(int status) {
        Device device = DeviceManager.getInstance().getCurrentDevice(context);

        if (device != null) {
            Map keyValues = new HashMap<String, Object>();
            keyValues.put("status", status);
            // The context must be a BaseActivity, or this cast throws ClassCastException.
            BaseActivity activity = (BaseActivity) context;
            // The device id goes into the path, and the status map goes through the activity's put
            // method to the lock endpoint.
            activity.put("https://service.example/api/device/" + device.id + "/lock", keyValues, new LockCallback(this, activity));
        }
    }

    private void sendPower(int status) {
        Device device = DeviceManager.getInstance().getCurrentDevice(context);

        if (device != null) {
            Map keyValues = new HashMap<String, Object>();
            keyValues.put("status", status);
            BaseActivity activity = (BaseActivity) context;
            activity.put("https://service.example/api/device/" + device.id + "/power", keyValues, new PowerCallback(this, activity));
        }
    }

    /**
     * Rewrites the silence function's icon and label in place from muteState, then redraws the
     * whole grid. A muteState of 0 gives the voice icon with the loudly label; any other value
     * gives the mute icon with the silence label.
     */
    final void refreshMuteIcon() {
        List<DeviceFunction> functions = getFunctions();
        for (DeviceFunction function : functions) {
            if (function.viewId == R.id.silence_btn) {
                if (muteState == 0) {
                    function.drawbleId = R.mipmap.home_voice_n;
                    function.stringId = R.string.loudly;
                } else {
                    function.drawbleId = R.mipmap.home_mute_n;
                    function.stringId = R.string.silence;
                }
            }
        }
        notifyDataSetChanged();
    }

    final void toggleMute() {
        if (muteState == 0)
            muteState = 1;
        else
            muteState = 0;
    }

    private void sendSilent(int status) {
        Device device = DeviceManager.getInstance().getCurrentDevice(context);

        if (device != null) {
            Map keyValues = new HashMap<String, Object>();
            keyValues.put("status", status);
            BaseActivity activity = (BaseActivity) context;
            activity.put("https://service.example/api/device/" + device.id + "/silent", keyValues, new SilenceCallback(this, activity));
        }
    }

    private void sendHonk() {
        Device device = DeviceManager.getInstance().getCurrentDevice(context);

        if (device != null) {
            BaseActivity activity = (BaseActivity) context;
            // Honking takes no parameters, so it goes through get with a null map.
            activity.get("https://service.example/api/device/" + device.id + "/honking", null, new HonkCallback(this, activity));
        }
    }

    /**
     * Unboxing a null Integer throws NullPointerException here.
     */
    public void setMuteState(Integer muteState) {
        this.muteState = muteState;
        refreshMuteIcon();
    }
}
