/*
 * Describes one entry of a star list parsed from JSON.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so there is a no-argument constructor and keys missing from the
 * JSON keep these defaults.
 */
data class StarListItemResp(

    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("member_id")
    val memberId: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("source")
    val source: String = "",
    var isShowFooter: Boolean = false

)
