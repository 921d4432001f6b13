/*
 * Shows the current device on a 2D AMap map, with today's mileage and run time and a grid of
 * function buttons. onActivityCreated wires the map and adds a device listener, and the status,
 * location and store requests hand their replies to callback classes. markerIcon is shared state:
 * loadDeviceState sets it and showLocationMarker draws with it, so the state has to be loaded
 * before a marker is placed for the right icon to show. onRegeocodeSearched then puts a found
 * address on the marker that is current at that moment.
 */
package com.dradatro.carfriend.pages.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvivia.baseframe.base.BaseFragment;
import com.dorvivia.baseframe.common.ListDialogs;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.adapters.FunctionGridAdapter;
import com.dradatro.carfriend.module.DeviceLocation;
import com.dradatro.carfriend.pages.device.ChatActivity;
import com.dradatro.carfriend.pages.user.UserCenterActivity;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.util.DeviceFunctionFactory;
import com.dradatro.carfriend.widgets.DeviceStatusDialog;
import com.githang.android.snippet.maps.MapApp;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 首页: the current device on the map, its name and today's figures, and its function buttons.
 */
public class MainPageFragment extends BaseFragment implements GeocodeSearch.OnGeocodeSearchListener {
    @Bind(R.id.map_view) MapView mapView;
    /**
     * Taken from mapView in onActivityCreated; every method that uses the map must run after that.
     */
    AMap aMap;
    @Bind(R.id.device_name_layout) View deviceNameLayout;
    @Bind(R.id.device_name_view) TextView deviceNameView;
    @Bind(R.id.today_mileage) TextView todayMileage;
    @Bind(R.id.today_run_time) TextView todayRunTime;
    @Bind(R.id.function_grid) RecyclerView functionGrid;
    /**
     * Stays null until the grid is built, and while it is null loadDeviceSettings does nothing.
     */
    FunctionGridAdapter functionAdapter;
    DeviceLocation lastLocation;
    /**
     * Cleared whenever a marker is placed and set by onRegeocodeSearched, so it always belongs to
     * the current marker.
     */
    String address;
    /**
     * One formatter per fragment; SimpleDateFormat keeps state while formatting and is not meant
     * for several threads at once.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The marker placed last; handleBackPressed and onRegeocodeSearched act on it, and
     * showLocationMarker clears the map before replacing it.
     */
    private Marker locationMarker;
    /**
     * Starts as the bike icon, so a marker placed before loadDeviceState runs uses it.
     */
    private int markerIcon = R.mipmap.home_icon_bike;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mapView.onCreate has to run before getMap is used; it gets the saved state so the map
        // can restore itself.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Info window, marker click and map click handling live in separate classes that hold this
        // fragment.
        aMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        aMap.setOnMarkerClickListener(new MarkerClickListener(this));
        aMap.setOnMapClickListener(new MapClickListener(this));
        // Four columns, filled top to bottom.
        functionGrid.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        DeviceManager manager = DeviceManager.getInstance();
        manager.addDeviceListener(getActivity(), new DeviceListCallback(this, manager));
    }

    /**
     * Back first closes an open info window; false lets the activity handle it.
     */
    public boolean handleBackPressed() {
        // Returns true only when the window was open, so one Back press closes it and the next one
        // reaches the activity.
        if (locationMarker != null && locationMarker.isInfoWindowShown()) {
            locationMarker.hideInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * Requests the status of the device and hands refresh to TodayStatsCallback, which decides
     * whether a dialog follows.
     */
    void loadTodayStats(Device device, boolean refresh) {
        get(ApiUrls.deviceStatusUrl(device.id), null, new TodayStatsCallback(this, refresh));
    }

    /**
     * refresh true also shows the status dialog when the reply comes.
     */
    public void loadTodayMileage(Device device, boolean refresh) {
        // Public entry for other pages; it forwards unchanged to loadTodayStats.
        loadTodayStats(device, refresh);
    }

    void loadLocation(Device device) {
        get(ApiUrls.deviceLocationUrl(device.id), null, new LocationResponseCallback(this));
    }

    /**
     * Puts the device type's buttons into the grid. The grid is built by the first status reply
     * (TodayStatsCallback); until then there is nothing to fill.
     */
    void loadDeviceSettings(Device device) {
        if (functionAdapter != null) {
            // Clearing first keeps the buttons of a previous device type out of the grid when the
            // device changes.
            functionAdapter.clearFunctions();
            functionAdapter.addFunctions(DeviceFunctionFactory.getDeviceFunctions(device));
            // The layout listener runs once the grid has been laid out with the new buttons.
            functionGrid.getViewTreeObserver().addOnGlobalLayoutListener(new FunctionGridLayoutListener(this));
        }
    }

    /**
     * Shows the device kind (car or motorbike) beside its name and as its marker.
     */
    void loadDeviceState(Device device) {
        // hostType 2 picks the car icon; any other value, 0 included, picks the bike.
        markerIcon = device.hostType == 2 ? R.mipmap.home_icon_car : R.mipmap.home_icon_bike;
        // Puts the icon left of the name and no drawable on the other three sides.
        deviceNameView.setCompoundDrawablesWithIntrinsicBounds(markerIcon, 0, 0, 0);
    }

    void showLocationMarker(LatLng latLng) {
        // clear removes every marker and overlay, so after each call the map shows a single device
        // marker.
        aMap.clear();
        // The old address belonged to the old position and stays null until a reverse geocode
        // result arrives.
        address = null;
        // The title is the device name as shown right now, and the icon is the one loadDeviceState
        // chose last.
        locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(deviceNameView.getText().toString())
                .icon(BitmapDescriptorFactory.fromResource(markerIcon)));
        // Zoom level 16 centres the map close in on the device.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // The window opens at once, before any address is known; onRegeocodeSearched opens it
        // again once the address is set.
        locationMarker.showInfoWindow();
    }

    void showDeviceStatus(JSONObject data) {
        // A new dialog for each reply, given the data as it was received.
        DeviceStatusDialog dialog = new DeviceStatusDialog(getActivity());
        dialog.setData(data);
        dialog.show();
    }

    /**
     * Asks the device's service store for its name and phone, then opens emergency help.
     */
    public void loadCustomerProfile() {
        Device device = DeviceManager.getInstance().getCurrentDevice(getActivity());
        // Without a current device nothing is requested and nothing is shown.
        if (device != null) {
            get(ApiUrls.storeUrl(device.id), null, new CustomerProfileCallback(this));
        }
    }

    /**
     * Offers the installed map apps to navigate to the last location.
     */
    void showMapAppChooser() {
        List<MapApp> apps = MapApp.getInstalledApps(getActivity());
        // With no map app installed a toast explains why and no dialog opens.
        if (apps.isEmpty()) {
            showToast(getString(R.string.main_no_map_app));
            return;
        }
        // The names keep the order of the apps, so an index picked in the dialog points into the
        // same list given to MapAppChooserListener.
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getName();
        }
        ListDialogs.showListDialog(getActivity(), names, new MapAppChooserListener(this, apps));
    }

    @OnClick(R.id.chat_btn)
    void chat() {
        Device device = DeviceManager.getInstance().getCurrentDevice(getActivity());
        // Without a current device a toast is shown instead of the chat.
        if (device == null) {
            showToast(getString(R.string.has_no_device));
            return;
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("deviceId", device.id);
        startActivity(intent);
    }

    @OnCheckedChanged(R.id.bottom_panel_btn)
    void openBottomPanel(boolean open) {
        // GONE rather than INVISIBLE, so the closed grid takes no space.
        functionGrid.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Checked lets the map be dragged and zoomed; unchecked keeps it still.
     */
    @OnCheckedChanged(R.id.control_map_btn)
    void controlMap(boolean enabled) {
        // Turns all the gesture types of the map on or off together.
        aMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    @OnClick({R.id.head_img_view, R.id.user_center_btn, R.id.location_btn, R.id.refresh_btn})
    @Override
    public void onClick(View v) {
        // Looked up once for all four buttons; only location and refresh use it, and both skip the
        // request when it is null.
        Device device = DeviceManager.getInstance().getCurrentDevice(getActivity());
        switch (v.getId()) {
            // The click is passed on to MainActivity, so the host must be a MainActivity or the
            // cast fails.
            case R.id.head_img_view:
                ((MainActivity) getActivity()).onClick(v);
                break;
            case R.id.user_center_btn:
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.location_btn:
                if (device != null) {
                    loadLocation(device);
                }
                break;
            case R.id.refresh_btn:
                if (device != null) {
                    // refresh false reloads the figures without opening the status dialog.
                    loadTodayStats(device, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * rCode 1000 is the search service's success; otherwise the address stays empty and the info
     * window says so.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A null result or address counts as a failure: nothing changes and address stays null.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
            address = result.getRegeocodeAddress().getFormatAddress();
            if (locationMarker != null) {
                // showInfoWindow is called again so an open window picks up the new snippet.
                locationMarker.setSnippet(address);
                locationMarker.showInfoWindow();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
