/*
 * Warehouse button handler. After two events and a scale animation it reloads the bag with
 * loadMyBagData, and opens WarehouseDialog only when that load reports true.
 */
package com.jy.nongchang

import android.view.View
import com.jy.common.Tools
import com.jy.nongchang.dialog.WarehouseDialog
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import com.jy.utils.utils.UI

class ChangkuClickListener (private val activity: MainActivity): NoDoubleClick() {
    override fun noDoubleCall(view: View?) {
        Report.onEvent("zhuyecangku", "点击仓库展示仓库弹窗\n")
        Report.onEvent("zhuyeclickcangku", "主页_点击_仓库\n")
        UI.scaleBigAnim(view, 200)
        // The dialog opens only from the load callback; a false result opens nothing.
        activity.loadMyBagData {
            if (it) {
                Tools.showCommonDialog(
                    activity
                    ,
                    WarehouseDialog(activity) {
                    })
            }
        }
    }

}
