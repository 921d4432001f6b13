/*
 * ORMLite-mapped user record stored in the User table that CarFriendDbHelper creates. The id field
 * is declared as the table's primary key, so each user id maps to one row, and every other field
 * is stored as its own column.
 */
package com.dradatro.carfriend.module;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户信息
 */
@DatabaseTable
public class User {

    @DatabaseField(id = true)
    public long id; // 用户id

    @DatabaseField
    public String username;

    @DatabaseField
    public String headimgurl;

    @DatabaseField
    public String bkimgurl;

    @DatabaseField
    public String nickname;

    @DatabaseField
    public String sex;// 性别

    @DatabaseField
    public String city; // 城市信息

    @DatabaseField
    public String phone; // 手机号码

    @DatabaseField
    public boolean payFlag; // 标记用户是否购买设备

    @DatabaseField
    public long selectedDeviceId; // 设备id

}
