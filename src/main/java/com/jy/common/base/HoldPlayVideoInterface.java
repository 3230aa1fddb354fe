package com.jy.common.base;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Plays the video or audio at videoPath. The result is passed to callBack as a Boolean.
 */
public interface HoldPlayVideoInterface {
    public void playVideo(LoadingInterface loadingInterface, Activity activity, String videoPath, Boolean isAudio, Function1<Boolean, Unit> callBack);
}
