/*
 * Only logs two analytics events for each accepted tap; it does nothing else.
 */
package com.jy.nongchang

import android.view.View
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report

class LingjinbiClickListener : NoDoubleClick() {
    override fun noDoubleCall(view: View?) {
        Report.onEvent("ljbclick", "用户点击领金币icon")
        Report.onEvent("zhuyeclickjinbi", "主页_点击领金币\n")
    }

}
