/*
 * Plain holder pairing a function id with its sort order, icon id and string id.
 */
package com.dradatro.carfriend.module;

/**
 * 设备功能列表
 */
public class DeviceFunction {

    /** 功能id */
    public int viewId;

    public int order;

    /** 图标id */
    public int drawbleId;

    /** 字符串id */
    public int stringId;

}
