/*
 * Click listener that passes a click to noDoubleCall only when more than 1000 ms have passed since
 * the previous click.
 */
package com.jy.utils.call;

import android.view.View;

/**
 * 防重复点击抽象类
 */

public abstract class NoDoubleClick implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final long time = 1000;
    private long lastClick = 0;

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClick > time) {
            noDoubleCall(v);
        }
        // Updated even for suppressed clicks, so steady rapid tapping keeps being blocked.
        lastClick = System.currentTimeMillis();
    }

    public abstract void noDoubleCall(View v);
}
