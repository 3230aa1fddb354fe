package com.jy.utils.call;

/**
 * 回调接口
 */
public interface CallBack {
    /***
     * 回调方法
     */
    void back();
}
