/*
 * Listener for ad events: show, play complete, error message, click, activity finish, close.
 */
package com.raltelin.apiad.act.callback;

public interface CyyyAdCallback {
    void onAdShow();
    void onAdPlayComplate();
    void onAdError(String errorMsg);
    void onAdClick();
    void onAdActivityFinish();
    void onAdClose();
}
