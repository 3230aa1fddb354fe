/*
 * Click handler that only reports an analytics event and plays no sound.
 */
package com.jy.nongchang

import android.view.View
import com.jy.utils.um.Report

object FuliClick : (View) -> Unit {
    override fun invoke(view: View) {
        Report.onEvent("zhuyeclickfulihongbao", "主页_点击福利引导红包")
    }
}
