package com.jy.common.base;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Plays the rewarded video for adPosition, full-screen or not. The result is passed to callBack
 * as a Boolean.
 */
public interface HoldPlayVideoInterface {
    public void playVideo(LoadingInterface loadingInterface, Activity activity, String adPosition, Boolean isFullVideo, Function1<Boolean, Unit> callBack);
}
