package com.raltelin.ad;

/**
 * Data of the /vv/advertConfig reply. new_adInfo is the ad config as a JSON string, white_list a
 * comma-separated list of user ids.
 */
public class ADGetData {
    /**
     * Null when the reply has no white_list key, since nothing here gives it a default.
     */
    private String white_list;
    private String new_adInfo;

    public String getWhite_list() {
        return white_list;
    }

    public String getNew_adInfo() {
        return new_adInfo;
    }
}
