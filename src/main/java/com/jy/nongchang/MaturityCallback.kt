/*
 * Handles the maturity response. On success it sets the bean's status to 3, redraws the plot in
 * FarmlandView and posts MaturityGuideRunnable after 100 ms. On failure it reloads the farm data.
 * A null bean only skips the status assignment.
 */
package com.jy.nongchang

import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.utils.bean.RespJson

internal class MaturityCallback(val activity: MainActivity, val farmItemBean: FarmItemBean?) : Function1<RespJson<Any>, Unit> {
    override fun invoke(it: RespJson<Any>) {
        if (it.success()) {
            farmItemBean?.status = 3
            activity.findViewById<FarmlandView>(R.id.framView).changeData(farmItemBean)
            activity.findViewById<FarmlandView>(R.id.framView).postDelayed(MaturityGuideRunnable(this), 100)
        } else {
            activity.loadFarmData(true, false)
        }
    }
}
