package com.jy.common.view;

/**
 * A progress bar in percent, optionally labelled "curr/total".
 */
public interface CusProgressInterface {
    void setProgress(float f);

    void setProgress(float f, String curr, String total);

    int getProgress();
}
