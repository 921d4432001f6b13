/*
 * Stores one voice chat message as an ORMLite table row keyed by the string id. Every
 * DatabaseField is a column, while playing lives only in memory for the play state of the list.
 */
package com.dradatro.carfriend.module;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 语音消息
 */
@DatabaseTable
public class VoiceMsg {

    /**
     * id = true makes this string the primary key of the table, so two stored messages cannot
     * share an id.
     */
    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public long time; // 发送时间, ms

    @DatabaseField
    public String deviceId;

    @DatabaseField
    public long userId; // 当前用户id

    @DatabaseField
    public String content; // 语音文件地址

    @DatabaseField
    public String localPath; // 本地文件路径

    @DatabaseField
    public int duration; // 时长, 秒

    /**
     * An int rather than a boolean: 1 marks a message sent by this user, and getIsOwner returns
     * the value unchanged.
     */
    @DatabaseField
    public int isOwner; // 1 = 自己发送的

    @DatabaseField
    public boolean newMsg; // 未播放

    @DatabaseField
    public String headimgurl;

    @DatabaseField
    public String nickname;

    /**
     * Not annotated, so ORMLite neither writes nor reads it, and a message loaded from the table
     * starts with false.
     */
    public boolean playing; // 正在播放, 不存储

    public long getTime() {
        return time;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public boolean isNewMsg() {
        return newMsg;
    }

    public void setNewMsg(boolean newMsg) {
        this.newMsg = newMsg;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
