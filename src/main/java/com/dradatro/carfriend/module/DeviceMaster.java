/*
 * Data holder for one member of a device, read and written through plain getters and setters;
 * status 0 is a member and 1 is awaiting approval, and isMaster marks the master.
 */
package com.dradatro.carfriend.module;

/**
 * 设备成员
 */
public class DeviceMaster {

    /** 用户id */
    private String id;

    /** 状态 0成员 1待审核 */
    private int status;

    /** 是否为主机 */
    private boolean isMaster;

    private String headimgurl;

    private String nickname;

    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the status as it was set, so values other than 0 and 1 come back unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the field isMaster, so a new object returns false until setIsMaster is called.
     */
    public boolean isMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
