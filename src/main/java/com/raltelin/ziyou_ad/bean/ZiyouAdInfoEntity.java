package com.raltelin.ziyou_ad.bean;

import java.io.Serializable;

/**
 * One own ad. linkType: 1 download, 2 web page, 3 WeChat, 4 QQ; adType 2 may be closed after 5 s.
 */
public class ZiyouAdInfoEntity implements Serializable {
    /**
     * Every field must stay serializable, or serializing the entity fails.
     */
    public String id;
    public int adType;
    public int linkType;
    public String clickUrl;
    public String icon_url;
    public String title;
    public String desc;
    public String linkUrl;
    public String videoUrl;
    public String showUrl;
}
