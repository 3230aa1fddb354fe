/*
 * Plain class, so instances compare by identity, not by field values.
 */
package com.jy.common.resp

class UpdateApkBean(
    val version: String,
    val desc: String,
    val url: String,
    val black: String ,
    val is_force:Int

) {
}
