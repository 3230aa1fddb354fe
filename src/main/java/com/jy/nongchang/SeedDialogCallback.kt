/*
 * Bound to one plot. When the seed dialog reports true, it forwards the chosen type string to the
 * activity's farming call for that plot.
 */
package com.jy.nongchang

import com.jy.game.bean.FarmItemBean

class SeedDialogCallback (private val holder:MainActivityHolder, private val farmItemBean:FarmItemBean): (Boolean, String) -> Unit {
    override fun invoke(result: Boolean, type: String) {

        if (result) {
            holder.activity.farming(farmItemBean, type)
        }
    }

}
