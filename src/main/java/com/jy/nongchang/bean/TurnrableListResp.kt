/*
 * Bundles two time values, free and remaining counts, a Rulexx list and a video count.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class TurnrableListResp(
    @SerializedName("curTime")
    val curTime: Int,
    @SerializedName("free_num")
    var freeNum: Int,
    @SerializedName("lately_reward")
    val latelyReward: Any,
    @SerializedName("rule")
    val rule: List<Rulexx>,
    @SerializedName("surplus_num")
    var surplusNum: Int,
    @SerializedName("nextTime")
    val nextTime: Long,
    @SerializedName("seeVideoNum")
    val seeVideoNum: String
)
