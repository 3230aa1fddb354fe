/*
 * On a true dialog result, clears the plot's land error. It does this in FarmUtils and on the
 * bean, plays the reward sound, and runs a growth animation from the root layout to the plot's
 * item view.
 */
package com.jy.nongchang

import android.widget.RelativeLayout
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.utils.AnimUtil
import com.jy.game.utils.SoundPlay

class ShachongDialogCallback(private val holder: MainActivityHolder, private val farmItemBean: FarmItemBean?): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            FarmUtils.instance.clearWhichLandErr(farmItemBean!!.postion)
            SoundPlay.getInstance()
                .play(R.raw.jiangli, 0)
            if (farmItemBean != null) {
                // Cleared before redrawing, because changeData draws from this bean.
                farmItemBean.landErr = false
                val util = AnimUtil()
                // changeData is passed as the animation's callback, so the plot's view refreshes
                // through it rather than right away.
                util.startgrethAnim(holder.activity.findViewById<RelativeLayout>(
                R.id.root), holder.activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(farmItemBean.postion), {
                    holder.activity.findViewById<FarmlandView>(R.id.framView).changeData(farmItemBean)
                })
            }
        }
    }
}
