/*
 * Orders VoiceMsg objects by ascending time; VoiceMsgStore uses it to flip its newest-first page.
 */
package com.dradatro.carfriend.b;

import com.dradatro.carfriend.module.VoiceMsg;

import java.util.Comparator;

/**
 * 语音记录按照时间时间的比较器,正序
 */
final class VoiceMsgTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        VoiceMsg a = (VoiceMsg) lhs;

        VoiceMsg b = (VoiceMsg) rhs;

        return compareByTime(a, b);
    }

    public int compareByTime(VoiceMsg a, VoiceMsg b) {

        // Three-way comparison yields 1, 0 or -1 without subtracting the long times.
        return a.time > b.time ? 1 : a.time == b.time ? 0 : -1;
    }

}
