/*
 * Splash screen that gives the base splash flow its ad container, its page opener and the class to
 * open next. getMainClass sends users without a cached token to LoginActivity, and everyone else
 * to MainActivity.
 */
package com.jy.game.ui

import com.raltelin.CommonHost
import android.text.TextUtils
import android.widget.RelativeLayout
import com.hc.ncdfs.R
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseSplashActivity
import com.jy.nongchang.MainActivity
import com.jy.utils.cache.CacheManager

/**
 * 启动页
 */
class SplashActivity : BaseSplashActivity() {
    /**
     * Set in initUI; calling adViewGroup before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adRl: RelativeLayout
    override fun initUI() {
        adRl = findViewById(R.id.adRl)
    }

    /**
     * true opens the ues page and false opens the pri page, both on CommonHost.host.
     */
    override fun openYonghuxieyi(isYonghuxieyi: Boolean) {
        if (isYonghuxieyi) {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/ues?package=com.hc.ncdfs")
        } else {
            H6Activity.jump(mActivity, "${CommonHost.host}/api_v2/sett/pri?package=com.hc.ncdfs")
        }
    }
    
    override fun adResId(): Int {
        return R.id.adRl
    }

    override fun getMainClass(): Class<out BaseActivity> {
        // isEmpty is true for a null or empty token; for example, a first launch with nothing
        // cached goes to LoginActivity.
        return if (TextUtils.isEmpty(CacheManager.getToken())) {
            LoginActivity::class.java
        } else {
            MainActivity::class.java
        }
    }

    override fun adViewGroup(): RelativeLayout {
        return adRl
    }

    override fun getSmAppId(): String {
        return ""
    }

    override fun initData() {
        
    }

    override fun layoutId(): Int {
        return com.jy.game.R.layout.act_splash
    }
}
