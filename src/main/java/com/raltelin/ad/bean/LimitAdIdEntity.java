package com.raltelin.ad.bean;

/**
 * Today's show count of one ad id, stored as JSON.
 */
public class LimitAdIdEntity {
    /**
     * The day num was counted on.
     */
    public String time;
    public String ad_id;
    public int num;

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }
}
