/*
 * Plain holder of a device's configuration, with its function settings in funcList.
 */
package com.dorvivia.baseframe.module;

public class DeviceConfig {

    public int userType;
    public int deviceFace;
    public String note;

    public FuncList funcList;

    public String firVersion;
}
