/*
 * Login screen with two ways in: a start button that asks for a token directly, and a WeChat
 * button that calls the base class's wechatLogin. Both paths end in postWxInfo, which adds device
 * and app fields to the request and calls getToken. On success it caches the token and user id and
 * opens MainActivity, then finishes this screen. initData first asks the server whether the start
 * entry is allowed, and keeps that button disabled until the reply arrives or two seconds pass.
 */
package com.jy.game.ui

import com.raltelin.CommonHost
import android.content.Context
import android.content.Intent
import com.jy.common.Tools
import com.jy.common.base.BaseLoginActivity
import com.jy.common.ext.http
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.game.MyApp
import com.jy.game.R
import com.jy.game.net.ApiHttp
import com.jy.klgy.dialog.YinsiDialog
import com.jy.nongchang.MainActivity
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import com.jy.utils.utils.PhoneUtils
import com.jy.utils.utils.UI
import kotlinx.android.synthetic.main.act_login.*

class LoginActivity : BaseLoginActivity() {
    override fun isRegisterEventBus(): Boolean {
        return false
    }

    override fun initUI() {
        // The start entry skips WeChat and calls postWxInfo directly; showLoading is undone by
        // hideLoading in both of postWxInfo's callbacks.
        v_start.noDoubleClick {
            showLoading()
            val hashMap = hashMapOf<String, String>()
            hashMap["authCode"] = ""
            postWxInfo(hashMap)
        }
        v_wx_login.noDoubleClick {
            // The animation runs 300 ms and bindWx waits the same 300 ms, so login begins once the
            // animation ends.
            UI.scaleBigAnim(v_wx_login, 300)
            v_wx_login.postDelayed({
                bindWx()
            }, 300)
        }
        tv_yonghuxieyi.noDoubleClick {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/ues?package=com.hc.ncdfs")
        }
        tv_yinsizhengce.noDoubleClick {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/pri?package=com.hc.ncdfs")
        }
    }

    override fun initData() {
        // refreshUI gets true only if the reply is a success and is_shield is 1; for example,
        // is_shield 1 with success false shows the button but no dialog.
        http(this, { ApiHttp.api().isCanTourist() }, {
            v_start.isEnabled = true
            if (it.data.is_shield == 1) {
                v_start.visible()
            }
            refreshUI(it.success() && it.data.is_shield == 1)
        }, {
            v_start.isEnabled = true
            it.printStackTrace()
            refreshUI()
        })
        // The 2000 ms timer enables the button again even if the request has not answered.
        v_start.isEnabled = false
        v_start.postDelayed({
            v_start.isEnabled = true
        }, 2000)
    }

    // Shows the privacy dialog while shielded and the user has not agreed yet
    private fun refreshUI(isShield: Boolean = false) {
        if (isShield && !SpManager.getBoolean("is_agree_yinsi", false)) {
            v_start.visible()
            Tools.showCommonDialog(mActivity, YinsiDialog(mActivity))
        }
    }

    fun bindWx() {
        wechatLogin()
    }

    // Token requests from the base class go through the same postWxInfo path as the start button.
    override fun requestToken(map: HashMap<String, String>) = postWxInfo(map)

    private fun postWxInfo(hashMap: HashMap<String, String>) {
        // These keys overwrite any with the same names in the caller's map, and version is always
        // sent as "1.0.0".
        hashMap["package"] = packageName
        val deviceid = GetAppInfo.getPhoneId()
        hashMap["equipment"] = deviceid
        val channel = PhoneUtils.getChannel()
        hashMap["channel"] = channel
        hashMap["version"] = "1.0.0"
        http(this, { ApiHttp.api().getToken(hashMap) }, {
            hideLoading()
            // On a failed result the message is shown and nothing is cached, so the user stays on
            // this screen.
            if (!it.success()) {
                showToast(it.message)
                return@http
            }
            val user = it.data.user
            CacheManager.updateToken(user.apiToken)
            CacheManager.updateUserId(user.uid)
            // The avatar comes from the request map's headimgurl key, not from the response; the
            // start path never sets that key, so it saves "".
            SpManager.save("avatar", hashMap["headimgurl"] ?: "")
            MyApp.isNewUser = it.data.user.isNew
            // CLEAR_TOP together with finish() keeps this screen off the back stack once
            // MainActivity opens.
            Intent(mActivity, MainActivity::class.java).apply {
                putExtra("xshbBalance", user.newBalance)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
            finish()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    override fun layoutId(): Int {
        return R.layout.act_login
    }

    companion object {
        /**
         * CLEAR_TASK together with NEW_TASK empties the target task, so the login screen becomes
         * its only activity.
         */
        fun jump(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

}
