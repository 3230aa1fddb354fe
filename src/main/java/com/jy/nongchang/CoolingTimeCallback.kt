/*
 * Takes a cooling-time response and copies its cooling time and its is_hot_start flag into
 * SpManager, each under fixed keys.
 */
package com.jy.nongchang

import com.jy.game.bean.CoolTimeBean
import com.jy.game.bean.RespResult
import com.jy.utils.cache.SpManager
import io.reactivex.functions.Consumer

object CoolingTimeCallback: Consumer<RespResult<CoolTimeBean>>{

    override fun accept(result: RespResult<CoolTimeBean>) {
        SpManager.save("DAOJISHI_TIME", "DAOJISHITIME", result.data.coolingTime)
        SpManager.save("is_hot_start", result.data.`is_hot_start`)
    }

}
