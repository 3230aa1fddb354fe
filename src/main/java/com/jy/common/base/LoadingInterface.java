/*
 * Callback pair for showing and hiding a loading indicator, passed into
 * HoldPlayVideoInterface.playVideo.
 */
package com.jy.common.base;

public interface LoadingInterface {
    public void showLoading();

    public void hideLoading();
}
