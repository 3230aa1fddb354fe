/*
 * Bundles three nested sections of one reward response, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

/**
 * advertReward and redStarReward may be null, while myRed is declared non-null.
 */
data class RewardStarResp(

        @SerializedName("advert_reward")
        val advertReward: AdvertReward?,
        @SerializedName("my_red")
        val myRed: MyRed,
        @SerializedName("red_star_reward")
        val redStarReward: RedStarReward?

)
