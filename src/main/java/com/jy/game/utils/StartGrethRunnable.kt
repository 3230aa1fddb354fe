/*
 * Runnable that floats itemView upward by measuredView's measured height while fading it to half
 * opacity over 400 ms, then removes it from viewGroup. The target is computed only when run is
 * called, so it must run after measuredView has been measured; otherwise the height is zero and
 * the view only fades. The block parameter is stored with the other fields, and nothing shown here
 * calls it.
 */
package com.jy.game.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

class StartGrethRunnable(
    private val itemView: View,
    private val measuredView: View,
    private val viewGroup: ViewGroup,
    private val block: (Boolean) -> Unit
) : Runnable {
    override fun run() {
        // For example, an itemView.y of 500 and a measured height of 120 give a targetY of 380.
        val targetY = itemView.y - measuredView.measuredHeight
        val alphaPro = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f)
        val moveYPro = PropertyValuesHolder.ofFloat("translationY", itemView.y, targetY)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, alphaPro, moveYPro)
        objectAnimator.duration = 400L
        // The accelerating interpolator makes the rise start slowly and speed up toward the end.
        objectAnimator.interpolator = AccelerateInterpolator()
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
               // Removing the view on end detaches it, so repeated runs do not leave faded views
               // behind in viewGroup.
               viewGroup.removeView(itemView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        objectAnimator.start()
    }
}
