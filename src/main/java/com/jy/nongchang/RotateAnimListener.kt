package com.jy.nongchang

import android.animation.Animator

/**
 * Every callback is empty, so attaching this listener changes no animation behavior.
 */
internal class RotateAnimListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun onAnimationStart(p0: Animator?) {
    }
}
