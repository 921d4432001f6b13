/*
 * Plain holder for one device track point with coordinates, speed, GPS and the st and dt values.
 */
package com.dradatro.carfriend.module;

/**
 * 设备轨迹点
 */
public class TrackPoint {
    public double lng;
    public long st;
    public double lat;
    public long dt;
    public int speed;
    public int gps;

}
