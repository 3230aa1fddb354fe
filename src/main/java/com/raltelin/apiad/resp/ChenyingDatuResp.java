/*
 * Decodes the big-image reply in two levels: a status, then a wrapper with ad_type and a list of
 * image ads, each with an id, a title, an image URL and a click URL.
 */
package com.raltelin.apiad.resp;

import java.util.List;

/**
 * Reply of the Chenying big-image request; status 0 with ad_type 2 carries image ads.
 */
public class ChenyingDatuResp {
    private int status;
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * The X suffix is required: Java forbids a nested class named like an enclosing class, and the
     * inner class is already DataBean.
     */
    public static class DataBeanX {
        private int ad_type;
        private List<DataBean> data;

        public int getAd_type() {
            return ad_type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String ad_title;
            private String banner_url;
            private String click_url;

            public String getId() {
                return id;
            }

            public String getAd_title() {
                return ad_title;
            }

            /**
             * ChenYingDatuView loads this URL into its image with Glide; click_url is what a tap
             * opens in CyyyWebActivity.
             */
            public String getBanner_url() {
                return banner_url;
            }

            public String getClick_url() {
                return click_url;
            }
        }
    }
}
