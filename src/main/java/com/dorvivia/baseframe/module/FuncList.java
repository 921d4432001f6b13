/*
 * Holds one int per device function, such as fence, lock, track and rescue; nothing in this class
 * gives the values a meaning or a range.
 */
package com.dorvivia.baseframe.module;

public class FuncList {
    public int powerOff;
    public int listen;
    public int fence;
    public int honking;
    public int track;
    public int alarm;
    public int silent;
    public int remoteControlMatch;
    public int voice;
    public int fire;
    public int gpsPlan;
    public int lock;
    public int contact;
    public int trace;
    public int gps;
    public int rescue;
    public int location;
}
