/*
 * Great-circle distance in metres between two points given in degrees, longitude first, computed
 * with the haversine formula on a sphere.
 */
package com.dradatro.carfriend.util;

public class DistanceCalculator {

    public static double getDistance(double longt1, double lat1, double longt2, double lat2) {
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double latDiff = radLat1 - radLat2;
        double lngDiff = (longt1 - longt2) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(latDiff / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2), 2)));
        // Scales the central angle by the equatorial Earth radius; one degree of longitude along
        // the equator, 0.017453 rad, gives about 111319 m.
        s = s * 6378137.0;
        return s;
    }

}
