/*
 * Animator listener that, when the animation ends, cancels the animator and invokes the block with
 * true; repeat, cancel and start events are ignored.
 */
package com.jy.game.utils

import android.animation.Animator

class MoveXYAnimatorListener(private val block:(Boolean)->Unit):Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        animation?.cancel()
        // Always passes true, because this listener has no failure path.
        block(true)
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }

}
