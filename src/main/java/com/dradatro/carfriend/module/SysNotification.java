/*
 * Plain holder for one system message shown by SysNotificationAdaper, including its device id and
 * map flag.
 */
package com.dradatro.carfriend.module;

/**
 * 系统信息
 */
public class SysNotification {
    public long id; // 唯一id
    public int type; // 消息类型
    public String title; // 消息标题
    public String content;// 消息内容
    public long date;
    public String deviceId;
    public boolean location;
}
