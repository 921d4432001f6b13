/*
 * Draws one device's track on an AMap 2D map and labels the place and time of its first and latest
 * points. onCreate takes the device from the "data" extra or from DeviceManager's current device,
 * sets up the map controls and sends message 0 to a TrackRefreshHandler. requestTrackData fetches
 * locations, and TrackLocationCallback handles the reply. The locations list is the shared state:
 * drawTrackPoint and the reverse-geocode callback read its size and its first and last entries.
 */
package com.dradatro.carfriend.pages.device;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.DeviceLocation;
import com.dradatro.carfriend.util.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrackActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 地图相关
     */
    @Bind(R.id.map_view)
    MapView mapView;
    AMap aMap;
    /**
     * 出发地详细信息
     */
    @Bind(R.id.start_date_time_view)
    TextView startDateTimeView;
    @Bind(R.id.start_address_view)
    TextView startAddressView;
    /**
     * 结束地详细信息
     */
    @Bind(R.id.end_date_time_view)
    TextView endDateTimeView;
    @Bind(R.id.end_address_view)
    TextView endAddressView;

    @Bind(R.id.map_type)
    RadioGroup mapTypeGroup;

    @Bind(R.id.road_state_switcher)
    CheckBox roadStateSwitcher;

    /**
     * 地图轨迹的设备
     */
    private Device device;
    /**
     * 保存所有轨迹点
     */
    List<DeviceLocation> locations = new ArrayList<>();

    /**
     * 轨迹更新的处理
     */
    private Handler handler = new TrackRefreshHandler(this);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        // The map view gets its onCreate call here, before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        titleText.setText(R.string.track);
        device = (Device) getIntent().getSerializableExtra("data");

        // A device passed in the intent wins; the current device is only a fallback.
        if (device == null) {
            device = DeviceManager.getInstance().getCurrentDevice(context);
        }

        // With no device at all, the screen closes before any map setup or refresh message.
        if (device == null) {
            finish();
            return;
        }

        initMap();

        // This listener is set after initMap's check() call, so selecting the button that matches
        // the current map type does not trigger it.
        mapTypeGroup.setOnCheckedChangeListener(new MapTypeCheckedListener(this));
        // Starts the refresh cycle; onDestroy removes any pending message 0.
        handler.sendEmptyMessage(0);
    }


    @OnCheckedChanged(R.id.road_state_switcher)
    public void controlMap(boolean isOpen) {
        aMap.setTrafficEnabled(isOpen);
    }


    /**
     * 后台获取轨迹点数据
     */
    public void requestTrackData() {
        // device was set in onCreate, which returns before sending any refresh message when no
        // device is found.
        getForm(ApiUrls.deviceLocationUrl(device.id), null, new TrackLocationCallback(this));
    }


    /**
     * Expects the newest entry to be in locations already. The list size picks the marker style,
     * and the segment joins the last two entries.
     */
    void drawTrackPoint(LatLng trackPoint) {
        MarkerOptions markerOptions = new MarkerOptions().position(trackPoint);
        // The first point gets the start layout as its icon and zoom level 18. Later points get a
        // round icon and recentre at the user's current zoom.
        if (locations.size() == 1) {
            markerOptions.icon(BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.layout_footprint_start, null)));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(trackPoint, 18));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_round));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(trackPoint, aMap.getCameraPosition().zoom));
        }
        aMap.addMarker(markerOptions);

        // Each call adds only one two-point polyline, so the path is built up segment by segment.
        if (locations.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.parseColor("#45aaf2")).width(4.0f);

            // i starts at size - 2; with 5 entries, the loop adds indexes 3 and 4.
            for (int i = locations.size() - 2; i < locations.size(); i++) {
                CoordinateConverter converter = new CoordinateConverter();
                // Stored lat/lng values are GPS coordinates and are converted to the map's system
                // before drawing, while trackPoint is used as given.
                converter.from(CoordinateConverter.CoordType.GPS);
                DeviceLocation location = locations.get(i);
                converter.coord(new LatLng(location.lat, location.lng));
                polylineOptions.add(converter.convert());
            }

            aMap.addPolyline(polylineOptions);
        }
    }


    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            return;
        }

        // Child 0 stands for the normal map and child 1 for any other type, so the radio group
        // starts out matching the map.
        int rbIndex = 1;
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            rbIndex = 0;
        }
        mapTypeGroup.check(mapTypeGroup.getChildAt(rbIndex).getId());
        roadStateSwitcher.setChecked(aMap.isTrafficEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Queued refresh messages are cleared first, so none runs after the map view is destroyed.
        handler.removeMessages(0);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 根据经纬度获取到的具体位置信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // A failed lookup (no network) comes back with an error code and a null or empty result.
        if (result == null || code != AMapException.CODE_AMAP_SUCCESS) return;
        // With a single point, its address fills both labels. After that only the end label
        // changes, so the start keeps the first address.
        if (locations.size() == 1) {
            updateEndAddress(result);
            updateStartAddress(result);
        } else {
            updateEndAddress(result);
        }
    }


    private void updateStartAddress(RegeocodeResult result) {
        // The start view always shows the first entry, so locations must not be empty.
        DeviceLocation location = locations.get(0);
        startAddressView.setText(result.getRegeocodeAddress().getFormatAddress());
        startDateTimeView.setText(dateFormat.format(new Date(location.dt)));
    }

    private void updateEndAddress(RegeocodeResult result) {
        // The end view always shows the last entry in locations.
        DeviceLocation location = locations.get(locations.size() - 1);
        endAddressView.setText(result.getRegeocodeAddress().getFormatAddress());
        endDateTimeView.setText(dateFormat.format(new Date(location.dt)));
    }

    /**
     * Required by the listener interface; forward geocode results are not acted on.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {

    }
}
