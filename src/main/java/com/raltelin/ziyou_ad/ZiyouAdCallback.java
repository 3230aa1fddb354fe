package com.raltelin.ziyou_ad;

/**
 * Events of the own video ad player.
 */
public interface ZiyouAdCallback {
    void onAdLoadError(String msg);

    void onAdClick(int adType, String adId);

    void onAdShow(int adType, String adId);

    void onAdPlayError();

    /**
     * Implementers must override this exact spelling of the name.
     */
    void onAdPlayComplate();

    void onAdClose();
}
