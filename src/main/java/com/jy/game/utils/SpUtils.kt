package com.jy.game.utils

import com.google.gson.Gson
import com.jy.game.bean.UserInfo
import com.jy.utils.cache.SpManager

/**
 * Each call builds a new Gson, and nothing is cached between reads.
 */
object SpUtils {
    /**
     * The player's stored profile (JSON under "userInfo"); null while none is stored.
     */
    fun userInfo(): UserInfo? = Gson().fromJson(SpManager.getString("userInfo", ""), UserInfo::class.java)
}
