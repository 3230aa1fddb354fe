/*
 * Runnable showing a fixed toast only while MyApp.isShowToastNN is true.
 */
package com.jy.nongchang

import com.jy.game.MyApp
import com.jy.utils.utils.Toast

object ToastRunnable : Runnable {
    override fun run() {
        if (MyApp.isShowToastNN) {
            Toast.show("A4")
        }
    }
}
