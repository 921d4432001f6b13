// Stand-in for the map-app chooser library (com.githang.android.snippet.maps.MapApp): the known map
// apps, those the package manager reports installed, and the intent that opens a point in each.
package com.githang.android.snippet.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MapApp {

    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";
    private static final String GOOGLE = "com.google.android.apps.maps";

    private static final String[][] KNOWN = {
            {AMAP, "高德地图"}, {BAIDU, "百度地图"}, {TENCENT, "腾讯地图"}, {GOOGLE, "谷歌地图"}};

    private final String packageName;
    private final String name;

    MapApp(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    /** The known map apps that are installed, in a fixed order. */
    public static List<MapApp> getInstalledApps(Context context) {
        List<MapApp> apps = new ArrayList<MapApp>();
        PackageManager pm = context.getPackageManager();
        for (String[] app : KNOWN) {
            try {
                pm.getPackageInfo(app[0], 0);
                apps.add(new MapApp(app[0], app[1]));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return apps;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /** An intent showing the point (lat, lng) named name in the app pkg; coordType "wgs84" is GPS. */
    public Intent getIntent(String pkg, double lat, double lng, String name, String coordType) {
        boolean gps = "wgs84".equalsIgnoreCase(coordType);
        String label = Uri.encode(name == null ? "" : name);
        String uri;
        if (AMAP.equals(pkg)) {
            uri = "androidamap://viewMap?sourceApplication=carfriend&poiname=" + label + "&lat=" + lat + "&lon=" + lng
                    + "&dev=" + (gps ? 1 : 0);
        } else if (BAIDU.equals(pkg)) {
            uri = "baidumap://map/marker?location=" + lat + "," + lng + "&title=" + label + "&content=" + label
                    + "&coord_type=" + (gps ? "wgs84" : "gcj02") + "&src=carfriend";
        } else if (TENCENT.equals(pkg)) {
            uri = "qqmap://map/marker?marker=coord:" + lat + "," + lng + ";title:" + label + "&coord_type="
                    + (gps ? 1 : 2) + "&referer=carfriend";
        } else {
            uri = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
