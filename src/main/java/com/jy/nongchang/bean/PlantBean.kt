/*
 * Plain class where only progress is mutable; current and total are strings.
 */
package com.jy.nongchang.bean

 class PlantBean(
    val type : Int,
    var progress : Int,
    val current :String,
    val total : String,
    val name :String
)
