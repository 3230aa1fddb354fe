package com.raltelin.ad.bean;

import java.util.List;

/**
 * One ad position of the config: the platforms it may be served by.
 */
public class AdPlatformEntity {
    /**
     * Null when the config gives the position no platform list.
     */
    private List<AdEntity> platform;

    public List<AdEntity> getPlatform() {
        return platform;
    }
}
