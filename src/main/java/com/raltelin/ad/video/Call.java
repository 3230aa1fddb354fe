package com.raltelin.ad.video;

/**
 * One event of a video ad: shown, error, closed or player finished.
 */
public interface Call {
    /**
     * There is no argument. Which event fired is known only by which AdVideo setter registered the
     * call.
     */
    void back();
}
