/*
 * Pairs a Bonus with a NextReward; both are non-null and read-only.
 */
package com.jy.nongchang.bean

data class BoxResp(
    val bonus: Bonus,
    val next_reward: NextReward
)
