/*
 * Animator listener that, when the first animation ends, starts AnimUtil.ranningAnim on root and
 * framView. When that stage finishes, it removes leftYun and passes the result on to block.
 */
package com.jy.game.utils

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class StartRainAnimListener(
    private val util: AnimUtil,
    private val root: ViewGroup,
    private val framView: View,
    private val leftYun: ImageView,
    private val block: (Boolean) -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        animation?.cancel()
        // The second stage is chained only after the first ends, so leftYun stays on screen for
        // the whole rain stage.
        util.ranningAnim(root, framView) {
            root.removeView(leftYun)
            // Forwards the flag from ranningAnim unchanged.
            block.invoke(it)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
