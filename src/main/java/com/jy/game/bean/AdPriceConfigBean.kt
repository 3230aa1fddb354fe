/*
 * Holds three Double prices; being a plain class, equality is by reference.
 */
package com.jy.game.bean

class AdPriceConfigBean(
    val banner_price: Double,
    val big_price: Double,
    val click_price: Double
)
