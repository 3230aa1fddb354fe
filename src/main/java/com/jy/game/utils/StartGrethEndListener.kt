/*
 * Animator listener that, when the animation ends, plays R.raw.jiangli through SoundPlay and then
 * calls block with true.
 */
package com.jy.game.utils

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.jy.game.R

class StartGrethEndListener(
    private val view: View,
    private val viewGroup: ViewGroup,
    private val block: (Boolean) -> Unit
):Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // The sound is started before the callback runs. Unlike the Move listeners, this listener
        // does not cancel the animator first.
        SoundPlay.getInstance().play(R.raw.jiangli, 0)
        block.invoke(true)
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }

}
