/*
 * Serializable response bean for an ad request: a numeric status and a success flag, plus one
 * DataBean with plan id, ad type, button text, details, banner, video, end-picture and click URLs,
 * a title and a code.
 */
package com.raltelin.apiad.resp;

import java.io.Serializable;

public class ChenyingAdResp implements Serializable {

    private int status;
    /**
     * Kept separately from status; this class does not link the two values.
     */
    private boolean success;
    /**
     * Must itself be Serializable, or serializing the whole response throws
     * NotSerializableException.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static so it can be built without an outer ChenyingAdResp instance; Serializable so a
     * response holding it can be serialized.
     */
    public static class DataBean implements Serializable {

        private String plan_id;
        /**
         * An int, so an instance whose type was never set reads 0 rather than null.
         */
        private int ad_type;
        private String button_content;
        private String ad_details;
        private String banner_url;
        private String video_url;
        private String end_pic_url;
        private String click_url;
        private String ad_title;
        /**
         * Plain int defaulting to 0, independent of the outer status and success fields.
         */
        private int code;


        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getEnd_pic_url() {
            return end_pic_url;
        }

        public void setEnd_pic_url(String end_pic_url) {
            this.end_pic_url = end_pic_url;
        }

        public String getButton_content() {
            return button_content;
        }

        public void setButton_content(String button_content) {
            this.button_content = button_content;
        }

        public String getAd_title() {
            return ad_title;
        }

        public void setAd_title(String ad_title) {
            this.ad_title = ad_title;
        }

        public String getAd_details() {
            return ad_details;
        }

        public void setAd_details(String ad_details) {
            this.ad_details = ad_details;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
