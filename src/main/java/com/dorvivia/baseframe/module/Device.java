/*
 * A device record stored by ORMLite in its own table and Serializable so it can be passed whole.
 * Besides its own name, type, phone and version, it holds its link to a master (host) device, two
 * expiry values, online and selection flags, and the details of a motorcycle. Two instances are
 * equal only by their id, which is also the table's primary key.
 */
package com.dorvivia.baseframe.module;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备
 */
@DatabaseTable
public class Device implements Serializable {
    /**
     * Primary key of the table and the only field that equals and hashCode read.
     */
    @DatabaseField(id = true)
    public String id;


    /**
     * 是否为主机
     */
    @DatabaseField
    public boolean isMaster;

    /**
     * 主机ID
     */
    @DatabaseField
    public String masterId;

    /**
     * 主机名
     */
    @DatabaseField
    public String masterName;

    @DatabaseField
    public long expireTime;

    @DatabaseField
    public long deviceExpireTime;

    @DatabaseField
    public String imei;

    @DatabaseField
    public String bindId;

    @DatabaseField
    public String deviceName;

    @DatabaseField
    public String deviceType;

    @DatabaseField
    public String appVersion;

    /**
     * 是否在线
     */
    @DatabaseField
    public boolean online;

    @DatabaseField
    public String masterPhone;

    @DatabaseField
    public String devicePhone;

    /**
     * 摩托车厂商
     */
    @DatabaseField
    public String motorBrand;
    /**
     * 摩托车车架编号
     */
    @DatabaseField
    public String motorNumber;
    /**
     * 摩托车发动机编号
     */
    @DatabaseField
    public String motorEnginCode;
    /**
     * 摩托车型号
     */
    @DatabaseField
    public String motorModel;
    /**
     * 摩托车车牌号
     */
    @DatabaseField
    public String motorCode;
    /**
     * 摩托车颜色
     */
    @DatabaseField
    public String motorColor;
    /**
     * 摩托车生产日期
     */
    @DatabaseField
    public String motorBornTime;

    /**
     * 是否选中
     */
    @DatabaseField
    public boolean selected;

    @DatabaseField
    public int regCode;

    @DatabaseField
    public String qrcodeUrl;
    @DatabaseField
    public int hostType;
    @DatabaseField
    public String customerId;

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o == this) {
                return true;
            } else if (o instanceof Device) {
                Device d = (Device) o;
                // Another device whose id is null or empty is never equal, not even to one with
                // the same empty id; only the same instance still matches, through the check
                // above.
                if (d.id != null && !"".equals(d.id)) {
                    return d.id.equals(this.id);
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equal devices share an id, so their hashes agree.
        return this.id == null ? 0 : this.id.hashCode();
    }
}
