/*
 * Call whose back() does nothing, for when a callback is required but no reaction is wanted.
 */
package com.jy.game

import com.raltelin.ad.video.Call

object PlayVideoCallNoop : Call {
    override fun back() {
    }
}
