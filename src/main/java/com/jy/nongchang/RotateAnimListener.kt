/*
 * Animator listener whose four callbacks are all empty, so attaching it changes nothing.
 */
package com.jy.nongchang

import android.animation.Animator

internal class RotateAnimListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
