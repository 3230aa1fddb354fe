/*
 * Groups exactly nine FarmItemBean plots as separate, required properties land_1 to land_9.
 */
package com.jy.game.bean

data class MyLandResp(
    val land_1: FarmItemBean,
    val land_2: FarmItemBean,
    val land_3: FarmItemBean,
    val land_4: FarmItemBean,
    val land_5: FarmItemBean,
    val land_6: FarmItemBean,
    val land_7: FarmItemBean,
    val land_8: FarmItemBean,
    val land_9: FarmItemBean
)
