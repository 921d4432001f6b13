/*
 * Plain holder for one device's latest location report: coordinates, speed, radius, GPS and
 * movement values.
 */
package com.dradatro.carfriend.module;

/**
 * 最新设备定位信息
 */
public class DeviceLocation {
    public long dt;
    public int gps;
    public int movement;
    public double lng;
    public String IMEI;
    public int radius;
    public double lat;
    public int speed;

}
