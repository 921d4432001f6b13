/*
 * Shows one day's recorded track for the current device on a 2D map and can replay it point by
 * point. loadTrack requests a day's points. showTrack thins those points, converts them from GPS
 * coordinates, and draws markers and a polyline. PlaybackHandler drives the replay: each message 0
 * draws the car marker at one index and schedules the next index after playInterval. The shared
 * progress field holds the next index, so playback resumes after a pause and stopPlayback resets
 * it to zero. Clicking a marker looks up its address by reverse geocoding and caches the result on
 * the marker.
 */
package com.dradatro.carfriend.pages.device;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.TrackPoint;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.util.DistanceCalculator;
import com.dradatro.carfriend.widgets.SelectorImageButton;
import com.dradatro.carfriend.widgets.VerticalSeekBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FootprintActivity extends BaseActivity implements AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Default playback step in milliseconds and the starting value of playInterval.
	 */
	private static final long defaultDelay = 2000;
	private static final long shortDelay = 500;
	@Bind(R.id.pre_day)
	Button preDay;
	@Bind(R.id.date_view)
	TextView dateView;
	@Bind(R.id.next_day)
	Button nextDay;
	@Bind(R.id.date_layout)
	RelativeLayout dateLayout;
	@Bind(R.id.map_view)
	MapView mapView;

	@Bind(R.id.progress_txt)
	TextView progressTxt;
	@Bind(R.id.time_view)
	TextView timeView;
	@Bind(R.id.speed)
	TextView speedView;
	@Bind(R.id.pause)
	SelectorImageButton pause;
	@Bind(R.id.start)
	SelectorImageButton start;
	@Bind(R.id.stop)
	SelectorImageButton stop;
	@Bind(R.id.seek_bar)
	VerticalSeekBar seekBar;
	@Bind(R.id.progress_bar)
	ProgressBar progressBar;
	AMap aMap;
	AMap.OnCameraChangeListener mapListener;
	/**
	 * Delay between playback steps, read by playPoint each time it schedules the next message.
	 */
	long playInterval = defaultDelay;
	int lastZoomLevel;
	private ProgressDialog progressDialog;
	/**
	 * trackPoints holds the points as received; playPoints is the thinned list that the map draws
	 * and that playback indexes into.
	 */
	private List<TrackPoint> trackPoints;
	private List<TrackPoint> playPoints;
	private Marker carMarker;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	Marker selectedMarker;
	boolean firstLoad = true;
	boolean skipZoom = false;
	/**
	 * Created once by initConverter and reused for every point; each conversion sets the input
	 * with coord and then reads convert.
	 */
	private CoordinateConverter coordConverter;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	PlaybackHandler playbackHandler = new PlaybackHandler();
	/**
	 * Index of the next point to play; it keeps its value through a pause, and stopPlayback puts
	 * it back to 0.
	 */
	private int progress = 0;
	private DeviceManager deviceManager;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint);
		// Without a current device there is nothing to load, so the activity closes before the map
		// and the request are set up.
		if (DeviceManager.getInstance().getCurrentDevice(context) == null) {
			finish();
			return;
		}
		seekBar.setThumb(getResources().getDrawable(R.mipmap.history_speed_nor_bg));
		seekBar.setPosition(99);
		titleText.setText("历史轨迹");
		// The MapView must receive onCreate before initMap asks it for the map.
		mapView.onCreate(savedInstanceState);
		initMap();
		// Assigned before loadTrack, which reads the current device through it.
		deviceManager = DeviceManager.getInstance();
		loadTrack(System.currentTimeMillis());
		dateView.setText(dateFormat.format(new Date()));
		progressTxt.setText(getString(R.string.progress, ""));
		timeView.setText(getString(R.string.time, ""));
		speedView.setText(getString(R.string.speed, ""));
		seekBar.setListener(new FootprintSeekBarListener(this));
	}

	/**
	 * The dialog opens on today's date whatever day is shown, and a maximum date of now keeps
	 * future days out of reach.
	 */
	@OnClick(R.id.date_view) public void showDateSelectDialog() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog =
			new DatePickerDialog(this, new FootprintDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();
	}

	/**
	 * Builds a time within the chosen day and requests that day's track; month is zero-based, as
	 * in both DatePickerDialog and Calendar.
	 */
	void setDate(int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 1);
		loadTrack(calendar.getTimeInMillis());
	}

	/**
	 * The device id and the time go into the URL with no extra params; FootprintTrackCallback
	 * receives this activity to act on the response.
	 */
	private void loadTrack(long time) {
		get(ApiUrls.deviceDataTrackUrl(deviceManager.getCurrentDevice(context).id, time), null, new FootprintTrackCallback(this));
	}

	void showTrack(List<TrackPoint> trackPoints) {
		if (!firstLoad) {
			aMap.setOnCameraChangeListener(null);
		}
		this.trackPoints = trackPoints;
		// filterPoints also turns a null list into an empty one, so trackPoints is not null after
		// this line.
		playPoints = filterPoints();
		PolylineOptions polylineOptions = new PolylineOptions();
		initConverter();
		polylineOptions.color(Color.parseColor("#45aaf2")).width(4.0f);
		// Clearing the map first means each call replaces the markers and line drawn by the
		// previous one.
		aMap.clear();
		LatLngBounds.Builder bounds = LatLngBounds.builder();
		// Every kept point extends the bounds and the polyline. The first point gets the start
		// marker, the last gets the end marker, and those between get a footprint icon. With a
		// single point, only the start marker is drawn.
		for (int i = 0; i < playPoints.size(); i++) {
			MarkerOptions markerOptions = new MarkerOptions();
			TrackPoint trackPoint = playPoints.get(i);
			LatLng latLng = new LatLng(trackPoint.lat, trackPoint.lng);
			coordConverter.coord(latLng);
			LatLng pointLatLng = coordConverter.convert();
			bounds.include(pointLatLng);
			markerOptions.position(pointLatLng);
			polylineOptions.add(pointLatLng);
			if (i == 0) {
				View point = View.inflate(this, R.layout.layout_footprint_start, null);
				markerOptions.icon(BitmapDescriptorFactory.fromView(point));
				aMap.addMarker(markerOptions);
				continue;
			}
			if (i == playPoints.size() - 1) {
				View point = View.inflate(this, R.layout.layout_footprint_end, null);
				markerOptions.icon(BitmapDescriptorFactory.fromView(point));
				aMap.addMarker(markerOptions);
				continue;
			}
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_footprint));
			TrackPoint nextTrackPoint = playPoints.get(i + 1);
			LatLng nextLatLng = new LatLng(nextTrackPoint.lat, nextTrackPoint.lng);
			// A middle point gets its marker only when the converted position differs from the raw
			// one. That marker is centred on the point and turned by bearingDegrees, called with
			// the next point first and this point second.
			if (!latLng.equals(pointLatLng)) {
				markerOptions.anchor(0.5f, 0.5f);
				Marker marker = aMap.addMarker(markerOptions);
				coordConverter.coord(nextLatLng);
				marker.setRotateAngle((float)bearingDegrees(nextTrackPoint.lat, nextTrackPoint.lng, trackPoint.lat, trackPoint.lng));
			}
		}
		aMap.addPolyline(polylineOptions);
		if (!skipZoom)
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 13));
		// One second later a FootprintRefreshRunnable, given this activity, runs through the
		// playback handler.
		playbackHandler.postDelayed(new FootprintRefreshRunnable(this), 1000);
	}

	// Thins the track: with ten or more points, a point is kept only when it lies far enough from the last kept one.
	private List<TrackPoint> filterPoints() {
		// Taken from the map's current zoom, so at a closer zoom more points are kept and at a
		// wider zoom fewer.
		float scalePerPixel = aMap.getScalePerPixel();
		List<TrackPoint> keptPoints = new ArrayList<>();
		if (trackPoints == null) {
			trackPoints = new ArrayList<>();
		}
		// Short tracks are returned as the same list object, not a copy.
		if (trackPoints.size() < 10) {
			keptPoints = trackPoints;
		} else {
			for (TrackPoint point : trackPoints) {
				if (keptPoints.isEmpty()) {
					keptPoints.add(point);
					continue;
				}
				TrackPoint lastPoint = keptPoints.get(keptPoints.size() - 1);
				// The threshold grows with the scale per pixel. At 13 a point must be more than 390
				// units from the last kept point. The first point is always kept.
				if (DistanceCalculator.getDistance(lastPoint.lng, lastPoint.lat, point.lng, point.lat) > 30.0f * scalePerPixel) {
					keptPoints.add(point);
				}
			}
		}
		return keptPoints;
	}

	// Rotation angle in degrees for a marker pointing from the end point towards the start point.
	private static double bearingDegrees(double startLat, double startLong, double endLat, double endLong) {
		// Longitude serves as the y axis and latitude as the x axis; both differences are
		// absolute, and the branches below restore the quadrant.
		double diffY = Math.abs(startLong - endLong);
		double diffX = Math.abs(startLat - endLat);
		double distance = Math.sqrt(Math.pow(diffY, 2) + Math.pow(diffX, 2));
		// Equal points give 0 instead of dividing by zero. For start (0,0) and end (1,1), both
		// differences are 1, asin(1/√2) gives 45, the first branch keeps 45, and the method
		// returns 315.
		double degrees = distance == 0 ? 0 : Math.asin(diffX / distance) / Math.PI * 180;
		// When the points share a latitude or a longitude, no branch applies and the plain angle
		// is kept; equal latitudes give 0 and a result of 360.
		if ((startLat < endLat) && (startLong < endLong)) {
			degrees = 90 - degrees;
		} else if ((startLat > endLat) && (startLong < endLong)) {
			degrees += 90;
		} else if ((startLat < endLat) && (startLong > endLong)) {
			degrees -= 90;
		} else if ((startLat > endLat) && (startLong > endLong)) {
			degrees = -degrees - 90;
		}
		return 360 - degrees;
	}

	/**
	 * Same angle as bearingDegrees, taken from two LatLng values in the order given.
	 */
	public static double bearingBetween(LatLng lastLatLng, LatLng currLatLng) {
		return bearingDegrees(lastLatLng.latitude, lastLatLng.longitude, currLatLng.latitude, currLatLng.longitude);
	}

	private void initConverter() {
		if (coordConverter == null) {
			coordConverter = new CoordinateConverter();
		}
		// The source type is set again on each call, before any coord and convert pair.
		coordConverter.from(CoordinateConverter.CoordType.GPS);
	}

	/**
	 * dayOffset counts days: -1 is the previous day and 1 is the next.
	 */
	private void shiftDate(int dayOffset) {
		// The day is read back from the date text, so the text must be year/month/day separated by
		// slashes; any other form makes parseInt or the array index fail.
		String[] dateSplited = dateView.getText().toString().split("/");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.parseInt(dateSplited[0]), Integer.parseInt(dateSplited[1]) - 1, Integer.parseInt(dateSplited[2]));
		// Calendar rolls over month and year ends, so the first of a month minus one day gives the
		// last day of the previous month.
		calendar.add(Calendar.DATE, dayOffset);
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Written back without zero padding, a form the split above still reads.
		dateView.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * date_layout has no case in this switch, and every click, handled or not, is passed on to the
	 * base class.
	 */
	@Override @OnClick({ R.id.pre_day, R.id.next_day, R.id.date_layout, R.id.pause, R.id.start, R.id.stop }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pre_day:
				shiftDate(-1);
				break;
			case R.id.next_day:
				shiftDate(1);
				break;
			case R.id.pause:
				pausePlayback();
				break;
			case R.id.start:
				startPlayback();
				break;
			case R.id.stop:
				stopPlayback();
				break;
		}
		super.onClick(view);
	}

	public void startPlayback() {
		hideInfoWindow();
		// The camera listener is detached while playing, so camera moves made by playback do not
		// reach FootprintCameraListener; stopPlayback reattaches it.
		aMap.setOnCameraChangeListener(null);
		if (playPoints == null || playPoints.isEmpty()) {
			return;
		}
		// The bar counts points, matching the progress index.
		progressBar.setMax(playPoints.size());
		// Starts with no delay from the stored progress index, which is 0 on a first start and the
		// next point after a pause.
		playbackHandler.sendMessage(playbackHandler.obtainMessage(0, progress, 0));
		findViewById(R.id.start).setVisibility(View.INVISIBLE);
		findViewById(R.id.pause).setVisibility(View.VISIBLE);
		findViewById(R.id.stop).setVisibility(View.VISIBLE);
	}

	public void pausePlayback() {
		hideInfoWindow();
		// Drops the queued next step; progress keeps its value for the next start.
		playbackHandler.removeMessages(0);
		findViewById(R.id.start).setVisibility(View.VISIBLE);
		findViewById(R.id.pause).setVisibility(View.INVISIBLE);
		findViewById(R.id.stop).setVisibility(View.VISIBLE);
	}

	public void stopPlayback() {
		hideInfoWindow();
		if (carMarker != null) {
			carMarker.remove();
		}
		aMap.setOnCameraChangeListener(mapListener);
		findViewById(R.id.start).setVisibility(View.VISIBLE);
		findViewById(R.id.pause).setVisibility(View.INVISIBLE);
		findViewById(R.id.stop).setVisibility(View.INVISIBLE);
		carMarker = null;
		// Removing the queued step and zeroing progress makes the next start begin at the first
		// point.
		playbackHandler.removeMessages(0);
		progress = 0;
	}

	private void hideInfoWindow() {
		if (selectedMarker != null) {
			selectedMarker.hideInfoWindow();
		}
	}

	private void initMap() {
		// The map is fetched and gestures enabled only once; the listeners below are set on every
		// call.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings mapUiSettings = aMap.getUiSettings();
			mapUiSettings.setAllGesturesEnabled(true);
		}
		aMap.setOnMarkerClickListener(this);
		UiSettings mapUiSettings = aMap.getUiSettings();
		mapUiSettings.setZoomGesturesEnabled(true);
		mapUiSettings.setZoomControlsEnabled(false);
		aMap.setOnMapClickListener(new FootprintMapClickListener(this));
		mapListener = new FootprintCameraListener(this);
		// Kept in mapListener so stopPlayback can reattach it after playback detaches it.
		aMap.setOnCameraChangeListener(mapListener);
	}

	/**
	 * If marker.getSnippet() is empty, a reverse geocode runs while a progress dialog is shown.
	 */
	@Override public boolean onMarkerClick(Marker marker) {
		// Remembered so hideInfoWindow and the geocode result can act on this marker.
		selectedMarker = marker;
		if (!TextUtils.isEmpty(marker.getSnippet())) {
			marker.showInfoWindow();
		} else {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.show();
			// Look up the address of the marker position; the result arrives in onRegeocodeSearched.
			LatLng latLng = marker.getPosition();
			LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
			GeocodeSearch geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			// Searches within 200 metres of the marker's position, which is already in the map's
			// converted coordinates.
			geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, "autonavi"));
		}
		// Returning false leaves the click unconsumed, so the map's own marker handling still
		// runs.
		return false;
	}

	@Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
		// The dialog is dismissed on every result, success or not.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (selectedMarker != null && regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS) {
			// Storing the address as the snippet lets the next click on this marker show it
			// without another search.
			selectedMarker.setSnippet(regeocodeResult.getRegeocodeAddress().getFormatAddress());
			selectedMarker.showInfoWindow();
		}
	}

	/**
	 * This activity only sends reverse queries, so forward results need no handling.
	 */
	@Override public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

	}

	/**
	 * Draws the car marker at playPoints[index] and queues the next index; an index past the end
	 * ends playback through stopPlayback.
	 */
	private void playPoint(int index) {
		if (carMarker != null) {
			carMarker.remove();
		}
		// Set before the end check, so the bar shows the full count on the final call, when
		// progress equals the list size.
		progressBar.setProgress(progress);
		if (playPoints == null || index >= playPoints.size()) {
			playbackHandler.removeMessages(0);
			stopPlayback();
			return;
		}
		initConverter();
		MarkerOptions markerOptions = new MarkerOptions();
		TrackPoint point = playPoints.get(index);
		LatLng latLng = new LatLng(point.lat, point.lng);
		coordConverter.coord(latLng);
		LatLng pointLatLng = coordConverter.convert();
		markerOptions.position(pointLatLng);
		// hostType 2 gets the car icon; any other value gets the bike icon.
		if (deviceManager.getCurrentDevice(context).hostType == 2) {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_car));
		} else {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_bike));
		}
		carMarker = aMap.addMarker(markerOptions);
		progressTxt.setText(getString(R.string.progress, (index + 1) + "/" + playPoints.size()));
		timeView.setText(getString(R.string.time, timeFormat.format(new Date(point.dt))));
		// The raw speed is scaled by 36/1000 and shown with two decimals: a speed of 250 prints
		// 9.00.
		speedView.setText(getString(R.string.speed, speedFormat.format(point.speed*36/1000.0)));
		CameraUpdate update;
		// The first point zooms to level 15; later points keep the map's current zoom.
		if (index == 0) {
			update = CameraUpdateFactory.newLatLngZoom(pointLatLng, 15);
		} else {
			update = CameraUpdateFactory.newLatLngZoom(pointLatLng, aMap.getCameraPosition().zoom);
		}
		aMap.animateCamera(update);
		// Pre-increments progress so the next message carries index + 1; startPlayback sends
		// progress itself, so progress equals index on each step.
		playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(0, ++progress, 0), playInterval);
	}

	@Override protected void onDestroy() {
		// Without a device onCreate returned before the map was set up.
		if (aMap != null) {
			stopPlayback();
			mapView.onDestroy();
		}
		// Clears queued playback steps and the posted refresh runnable so none of them runs after
		// the activity is destroyed.
		playbackHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * As an instance field, it is set when the activity is constructed, before any playback step
	 * uses it.
	 */
	private DecimalFormat speedFormat = new DecimalFormat("0.00");
    // Message 0 plays the point at arg1; any other message redraws the loaded track.
    class PlaybackHandler extends Handler {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					playPoint(msg.arg1);
					break;
				default:
					// Redraws only once a track has been received; before that, trackPoints is
					// null.
					if (trackPoints != null) {
						showTrack(trackPoints);
					}
			}
			super.handleMessage(msg);
		}
	}
}
