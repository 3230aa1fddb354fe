/*
 * Logs one event for each accepted tap and plays the button sound, which SoundPlay skips while
 * music is off.
 */
package com.jy.nongchang

import android.view.View
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report

class MeirifuliClickListener : NoDoubleClick() {
    override fun noDoubleCall(view: View?) {
        Report.onEvent("zhuyeclickfuli", "主页_点击_每日福利\n")
        SoundPlay.getInstance().play(R.raw.button_music, 0)
    }

}
