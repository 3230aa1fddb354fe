package com.jy.common.view;

/**
 * A progress bar in percent, optionally labelled "curr/total".
 */
public interface CusProgressInterface {
    void setProgress(float percent);

    void setProgress(float percent, String curr, String total);

    /**
     * This returns a whole number, while both setters take a float percent.
     */
    int getProgress();
}
