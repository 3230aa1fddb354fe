/*
 * Click handler that reports the home-page check-in event, then plays the shared button sound.
 */
package com.jy.nongchang

import android.view.View
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.utils.um.Report

object DakaClick : (View) -> Unit {
    override fun invoke(view: View) {
        Report.onEvent("zhuyeclickdaka", "主页_点击_打卡提现")
        SoundPlay.getInstance().play(R.raw.button_music, 0)
    }
}
