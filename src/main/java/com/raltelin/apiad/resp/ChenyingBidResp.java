/*
 * Models the bid reply as nested read-only beans: data holds a list of bids, each with an action
 * and one native ad, and the native ad carries its id, impression trackers, a click link and its
 * display assets. Every level implements Serializable, so a bid or any part of it can be
 * serialized whole. The tracker lists hold URLs for the GETs that HTTP.uploadUrls and
 * HTTP.downloadApk send at the matching stage.
 */
package com.raltelin.apiad.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Chenying reply of respType 2: a list of bids, each a native video ad with its trackers. action 5
 * is an app download, anything else a web page.
 */
public class ChenyingBidResp implements Serializable {
    /**
     * Stays null when the reply has no data object, so callers check it before reading bids.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * May be null or empty, so both cases need checking before the first bid is taken.
         */
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        public static class BidBean implements Serializable {
            /**
             * An absent action decodes as 0, which falls into the web page case.
             */
            private int action;
            private AdmnativeBean admnative;

            public int getAction() {
                return action;
            }

            public AdmnativeBean getAdmnative() {
                return admnative;
            }

            public static class AdmnativeBean implements Serializable {
                private String ad_id;
                /**
                 * HTTP.uploadUrls sends one GET per URL and ignores a null list, so this list can
                 * be passed to it unchecked.
                 */
                private List<String> imptrackers;
                private LinkBean link;
                private List<AssetsBean> assets;

                public String getAd_id() {
                    return ad_id;
                }

                public List<String> getImptrackers() {
                    return imptrackers;
                }

                public LinkBean getLink() {
                    return link;
                }

                public List<AssetsBean> getAssets() {
                    return assets;
                }

                /**
                 * exp_st is the bid time in ms; the bid may be shown for exp_timeout ms after it.
                 */
                public static class AssetsBean implements Serializable {
                    private String title;
                    private String data;
                    private String logo_url;
                    private String video_url;
                    private long exp_st;
                    /**
                     * Worked example: exp_st 1,000,000 and exp_timeout 300,000 allow showing until
                     * 1,300,000 ms, five minutes later; both are 0 when the keys are absent.
                     */
                    private long exp_timeout;

                    public String getTitle() {
                        return title;
                    }

                    public String getData() {
                        return data;
                    }

                    public String getLogo_url() {
                        return logo_url;
                    }

                    public String getVideo_url() {
                        return video_url;
                    }

                    public long getExp_st() {
                        return exp_st;
                    }

                    public long getExp_timeout() {
                        return exp_timeout;
                    }
                }

                public static class LinkBean implements Serializable {
                    private String url;
                    /**
                     * DownloadCache.addPkgInfo skips a null or empty package name, so no bid is
                     * cached for such a link.
                     */
                    private String package_name;
                    private String app_name;
                    /**
                     * These tracker lists work the same way: each URL gets one GET through
                     * HTTP.uploadUrls, which skips a null list.
                     */
                    private List<String> clicktrackers;
                    private List<String> finishplaytrackers;
                    private DownloadtrackersBean downloadtrackers;

                    public String getUrl() {
                        return url;
                    }

                    public String getPackage_name() {
                        return package_name;
                    }

                    public String getApp_name() {
                        return app_name;
                    }

                    public List<String> getClicktrackers() {
                        return clicktrackers;
                    }

                    public List<String> getFinishplaytrackers() {
                        return finishplaytrackers;
                    }

                    public DownloadtrackersBean getDownloadtrackers() {
                        return downloadtrackers;
                    }

                    /**
                     * HTTP.downloadApk takes the finish-download and start-install lists and
                     * requests both, in that order, once the APK is saved and before the installer
                     * opens.
                     */
                    public static class DownloadtrackersBean implements Serializable {
                        private List<String> startdownload;
                        private List<String> finishdownload;
                        private List<String> startinstall;

                        public List<String> getStartdownload() {
                            return startdownload;
                        }

                        public List<String> getFinishdownload() {
                            return finishdownload;
                        }

                        public List<String> getStartinstall() {
                            return startinstall;
                        }
                    }
                }
            }
        }
    }
}
