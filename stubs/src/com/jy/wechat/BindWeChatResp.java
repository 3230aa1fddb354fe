// Stand-in for the WeChat sign-in SDK wrapper: the answer to binding WeChat to the account, read from JSON.
package com.jy.wechat;

public class BindWeChatResp {
}
