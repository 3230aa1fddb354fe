/*
 * Completion callback that removes the given view from root, whatever the finished flag says.
 */
package com.jy.game.utils

import android.view.View
import android.view.ViewGroup

class RemoveYunCallback(private val root: ViewGroup, private val view: View) :
    (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {
        root.removeView(view)
    }
}
