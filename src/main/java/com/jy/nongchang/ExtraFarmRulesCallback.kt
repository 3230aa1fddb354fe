/*
 * Singleton handler for a wrapped extra-farm-rule list; it checks success() but runs nothing
 * either way.
 */
package com.jy.nongchang

import com.jy.nongchang.bean.ExtraFarmRuleResp
import com.jy.utils.bean.RespJson

import java.util.ArrayList

object ExtraFarmRulesCallback : (RespJson<ArrayList<ExtraFarmRuleResp>>) -> Unit {
    override fun invoke(it: RespJson<ArrayList<ExtraFarmRuleResp>>) {
        if (it.success()) {

        }
    }
}
