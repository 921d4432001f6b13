/*
 * Keeps one live device list, loaded once from the database and refilled by each fetch, plus one
 * DeviceConfig per device type. A context must arrive first, through getDevices, addDeviceListener
 * or refreshDevices, since loading, saving and fetching all return early without one. fetch gets
 * the list, onDevicesFetched carries the selection over, saves and asks for each type's config,
 * and finishRefresh tells the listeners after the last config answer. The network callbacks all
 * arrive on the main thread.
 */
package com.dorvivia.baseframe.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.common.app.AppManager;
import com.dorvivia.baseframe.db.BaseDbHelper;
import com.dorvivia.baseframe.module.Device;
import com.dorvivia.baseframe.module.DeviceConfig;
import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's devices: fetched from the server, kept in the Device table, and one of them current
 * (the selected one, else the first, else none). A refresh fetches the list and the config of each
 * device type, stores them, marks the manager refreshed and tells the listeners on the main thread.
 */
public class DeviceManager {
    private static final String DEVICES_URL = "http://server.example/api/device";
    private static final String CONFIG_URL = "http://server.example/api/device/config/";

    private static DeviceManager instance;

    /**
     * The one list handed out by getDevices; callers and this class change it in place, and a
     * refresh clears and refills it rather than replacing it.
     */
    private final List<Device> devices = new ArrayList<Device>();
    /**
     * Config per device type; an entry stays until a later successful fetch for that type replaces
     * it.
     */
    private final Map<String, DeviceConfig> configs = new HashMap<String, DeviceConfig>();
    private final List<DeviceChangeListener> listeners = new ArrayList<DeviceChangeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BaseDbHelper dbHelper;
    private HttpRequester requester;
    /**
     * Set once the first load has been tried, even if it failed, so it is never tried again.
     */
    private boolean loaded;
    private boolean refreshed;
    /**
     * True from the list request until the last config answer or a failure; only addDeviceListener
     * looks at it.
     */
    private boolean refreshing;

    public interface DeviceChangeListener {
        void onDevicesRefreshed(List<Device> devices);
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * The live list: the stored devices until a refresh replaces them.
     */
    public List<Device> getDevices(Context context) {
        // The first non-null context is kept as its application context; later calls may pass
        // null, and before any context arrives nothing is loaded and the empty list is returned.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        if (!loaded && this.context != null) {
            loaded = true;
            try {
                devices.addAll(dao().queryForAll());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return devices;
    }

    public Device getCurrentDevice(Context context) {
        List<Device> list = getDevices(context);
        // The first selected device wins; with none selected the first entry is current, and an
        // empty list gives null.
        for (Device device : list) {
            if (device.selected) {
                return device;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    public void setSelectedDevice(Device device) {
        for (Device d : getDevices(null)) {
            d.selected = d.equals(device);
        }
        // The passed object is marked even when it is a separate instance from the list entry;
        // save writes only the list, so a device not in it is not stored.
        device.selected = true;
        save();
    }

    public boolean hasDevice() {
        // Uses only a context already stored, so before one arrives this reports false.
        return !getDevices(null).isEmpty();
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public DeviceConfig getDeviceConfig(String deviceType) {
        return configs.get(deviceType);
    }

    /**
     * Registers the listener. It hears of every later refresh; if the list is refreshed already it
     * is told at once (posted), else a refresh starts.
     */
    public void addDeviceListener(Context context, final DeviceChangeListener listener) {
        getDevices(context);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (refreshed) {
            // The copy fixes the list as it is now, since the live list may be refilled before the
            // post runs.
            final List<Device> copy = new ArrayList<Device>(devices);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDevicesRefreshed(copy);
                }
            });
        } else if (!refreshing) {
            // While a refresh is under way the new listener just waits, as finishRefresh tells
            // every registered listener.
            refreshDevices(context);
        }
    }

    /**
     * Starts a fetch even when one is already under way; each fetch that finishes tells the
     * listeners.
     */
    public void refreshDevices(Context context) {
        getDevices(context);
        fetch(null);
    }

    /**
     * Refreshes and tells this listener too, besides the registered ones.
     */
    public void refreshDevices(DeviceChangeListener listener) {
        // Takes its context from AppManager, so unless a context was stored earlier
        // AppManager.init must have run; without any context fetch does nothing and the listener
        // is never told.
        getDevices(AppManager.getInstance().getContext());
        fetch(listener);
    }

    /**
     * Fetches the list again after it changed on the server (e.g. a new binding).
     */
    public void update(Context context) {
        refreshDevices(context);
    }

    /**
     * Puts the device in place of the entry with the same id (or adds it) and stores it.
     */
    public void updateDevice(Device device) {
        // The entry to replace is found with equals, e.g. list [a, b] and a device equal to b
        // gives [a, device]; the row is created or updated without clearing the table.
        List<Device> list = getDevices(null);
        int index = list.indexOf(device);
        if (index >= 0) {
            list.set(index, device);
        } else {
            list.add(device);
        }
        try {
            dao().createOrUpdate(device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the live list as it is, removals included.
     */
    public void save() {
        if (context == null) {
            return;
        }
        try {
            Dao<Device, String> dao = dao();
            // Clearing first is what drops rows of devices removed from the list; createOrUpdate
            // alone would keep them.
            TableUtils.clearTable(dao.getConnectionSource(), Device.class);
            for (Device device : devices) {
                dao.createOrUpdate(device);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the listeners and any refresh under way; the next listener starts a new refresh.
     */
    public void release() {
        listeners.clear();
        refreshed = false;
        refreshing = false;
        // Releasing the requester drops answers still on their way, so a refresh under way never
        // finishes; the list and the configs stay.
        if (requester != null) {
            requester.release();
            requester = null;
        }
    }

    private Dao<Device, String> dao() throws SQLException {
        if (dbHelper == null) {
            dbHelper = new BaseDbHelper(context);
        }
        return dbHelper.getDao(Device.class);
    }

    private void fetch(final DeviceChangeListener extra) {
        if (context == null) {
            return;
        }
        if (requester == null) {
            requester = new HttpRequester(context);
        }
        refreshing = true;
        // Pins this refresh's requester, so its config requests go through the same one even if
        // release replaces the field meanwhile.
        final HttpRequester current = requester;
        requester.request(DEVICES_URL, HttpMethods.Method.GET, null, new ResponseCallback() {
            @Override
            public void onSuccess(String body, Object extraParam) {
                // A body that parses to null gives an empty list, which clears the stored devices.
                List<Device> fresh = JSON.parseArray(body, Device.class);
                onDevicesFetched(current, fresh == null ? new ArrayList<Device>() : fresh, extra);
            }

            @Override
            public void onFailure(String message, int code) {
                refreshing = false;
            }

            @Override
            public boolean onStatusError(int status) {
                refreshing = false;
                return false;
            }

            @Override
            public void onNetworkError() {
                refreshing = false;
            }
        });
    }

    private void onDevicesFetched(HttpRequester current, List<Device> fresh, final DeviceChangeListener extra) {
        // The selection is the app's: it stays on the same device when that is still bound.
        Device selected = null;
        // Takes the last selected device of the old list.
        for (Device device : devices) {
            if (device.selected) {
                selected = device;
            }
        }
        // When the old selection is gone, or none was made, the fresh devices keep the selected
        // flags they were parsed with.
        if (selected != null && fresh.contains(selected)) {
            for (Device device : fresh) {
                device.selected = device.equals(selected);
            }
        }
        devices.clear();
        devices.addAll(fresh);
        save();

        // Each type is fetched once however many devices share it, e.g. types A, A and B give two
        // requests; devices without a type add none.
        Set<String> types = new HashSet<String>();
        for (Device device : fresh) {
            if (device.deviceType != null) {
                types.add(device.deviceType);
            }
        }
        // With no types there is nothing to wait for, so the refresh finishes at once.
        if (types.isEmpty()) {
            finishRefresh(extra);
            return;
        }
        // A one-element array lets the anonymous callbacks count down a shared number; they all
        // run on the main thread, so the count needs no lock.
        final int[] pending = {types.size()};
        for (final String type : types) {
            current.request(CONFIG_URL + type, HttpMethods.Method.GET, null, new ResponseCallback() {
                @Override
                public void onSuccess(String body, Object extraParam) {
                    // Only success stores a config; after a failure the type keeps any config from
                    // an earlier refresh.
                    configs.put(type, JSON.parseObject(body, DeviceConfig.class));
                    done();
                }

                @Override
                public void onFailure(String message, int code) {
                    done();
                }

                @Override
                public boolean onStatusError(int status) {
                    done();
                    return false;
                }

                @Override
                public void onNetworkError() {
                    done();
                }

                private void done() {
                    // Every request ends in exactly one callback, so the refresh finishes once,
                    // after the last answer, whatever its outcome.
                    if (--pending[0] == 0) {
                        finishRefresh(extra);
                    }
                }
            });
        }
    }

    private void finishRefresh(DeviceChangeListener extra) {
        refreshing = false;
        refreshed = true;
        // Listeners are copied so one can be added or removed while they are told; the extra
        // listener is told once even if it is also registered.
        List<DeviceChangeListener> told = new ArrayList<DeviceChangeListener>(listeners);
        if (extra != null && !told.contains(extra)) {
            told.add(extra);
        }
        for (DeviceChangeListener listener : told) {
            // Each listener gets its own copy, so changing it does not touch the live list.
            listener.onDevicesRefreshed(new ArrayList<Device>(devices));
        }
    }
}
