/*
 * Holds the decoded reply of an ad request: a status code, a message and one ad in data, all read
 * through getters only.
 */
package com.raltelin.apiad.resp;

import java.io.Serializable;

/**
 * Reply of the Baichuan ad server; code 200 carries one ad, adType 1 is not a video.
 */
public class BaiChuanResp {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * No setters or constructor arguments exist, so only a decoder that writes fields directly can
     * fill an ad; keys missing from the reply leave null strings and a 0 adType.
     */
    public static class DataBean implements Serializable {
        private String advertId;
        private int adType;
        private String title;
        private String description;
        private String videoUrl;
        private String clickUrl;
        private String monitorUrl;

        public String getAdvertId() {
            return advertId;
        }

        public int getAdType() {
            return adType;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getMonitorUrl() {
            return monitorUrl;
        }
    }
}
