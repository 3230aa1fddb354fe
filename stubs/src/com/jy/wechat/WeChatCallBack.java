// Stand-in for the WeChat sign-in SDK wrapper: what a sign-in reports.
package com.jy.wechat;

public interface WeChatCallBack {
    void success(String authCode);

    /** The sign-in ended, whether it gave a code or not. */
    void complate();
}
