// Stand-in for the WeChat sign-in SDK wrapper: there is no WeChat here, so every sign-in ends as one the user cancelled.
package com.jy.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WeChatManager {
    public static void login(Activity activity, final WeChatCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.complate();
            }
        });
    }
}
