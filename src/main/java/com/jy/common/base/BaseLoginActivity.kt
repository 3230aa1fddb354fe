/*
 * Collects login parameters for a guest login or a WeChat login and hands them to the subclass's
 * requestToken. Both paths record a login point and show loading first. Guest login sends an empty
 * authCode, and WeChat login sends the returned code. postWxInfo then adds package, device,
 * channel, version and stored location fields.
 */
package com.jy.common.base

import com.jy.common.BaseApplication
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import com.jy.utils.utils.PhoneUtils
import com.jy.wechat.WeChatCallBack
import com.jy.wechat.WeChatManager
import java.util.HashMap

abstract class BaseLoginActivity : BaseActivity() {

    //游客登录
    fun login() {
        BaseApplication.loginPoint()
        showLoading()
        val map = HashMap<String, String>()
        map["authCode"] = ""
        postWxInfo(map)
    }

    fun wechatLogin() {
        BaseApplication.loginPoint()
        showLoading()
        WeChatManager.login(mActivity, object : WeChatCallBack {
            override fun success(authCode: String?) {
                val map = HashMap<String, String>()
                map["authCode"] = authCode ?: ""
                postWxInfo(map)
            }

            // Loading is hidden only on this WeChat completion; the guest path does not hide it
            // here.
            override fun complate() {
                hideLoading()
            }
        })
    }

    private fun postWxInfo(map: HashMap<String, String>) {
        map["package"] = packageName
        map["equipment"] = GetAppInfo.getPhoneId()
        map["channel"] = PhoneUtils.getChannel()
        map["version"] = PhoneUtils.getAppVersion()
        // When no location was stored, lat and lng are sent as empty strings.
        map["lat"] = SpManager.getString("lat", "")
        map["lng"] = SpManager.getString("lng", "")
        requestToken(map)
    }

    abstract fun requestToken(map: HashMap<String, String>)
}
