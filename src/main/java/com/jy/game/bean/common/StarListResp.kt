/*
 * Holds one page of star-list entries plus the highest page number; items may be null.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class StarListResp(

        @SerializedName("items")
        val items: List<StarListItemResp>?,
        @SerializedName("max_page")
        val maxPage: Int

)
