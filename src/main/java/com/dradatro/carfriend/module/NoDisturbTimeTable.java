/*
 * Serializable do-not-disturb period whose identity rests on its id alone.
 */
package com.dradatro.carfriend.module;

import java.io.Serializable;
import java.util.List;

/**
 * 免打扰时间段
 */
public class NoDisturbTimeTable implements Serializable {

    /** 开始时间 */
    public long start;

    /** 结束时间 */
    public long end;

    /** 否期重复 */
    public List<Integer> repeat;

    /** 状态 0关1开 */
    public int status;

    /** 通知id */
    public String id;

    /**
     * Equal only when the other table's id is non-null and matches this id. A table with a null id
     * therefore equals only itself, and start, end, repeat and status are never compared.
     */
    @Override
    public boolean equals(Object o) {

        boolean flag = false;

        if (o != null) {

            if (o == this) {
                return true;
            }

            if (o instanceof NoDisturbTimeTable) {

                NoDisturbTimeTable tmp = (NoDisturbTimeTable) o;

                if (tmp.id != null
                        && tmp.id.equals(this.id)) {
                    flag = true;
                }

            }
        }

        return flag;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals; a null id hashes to 0.
        return this.id == null ? 0 : id.hashCode();
    }
}
