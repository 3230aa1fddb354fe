/*
 * Plays short game effects by adding temporary ImageViews to a root ViewGroup and driving them
 * with ObjectAnimators, then removing them when their animation ends. The effects include an image
 * flying toward a frame that then slides sideways, bursts of falling drops, a tilting image that
 * releases drops, a scale pulse with fading particles, and an icon flying into another view. The
 * drop bursts share rainNumber and hasmap. Each run stores a fresh random key as false and counts
 * finished drops. The caller's block then fires once, either when the last drop ends or when a
 * timeout runs, whichever marks the key first. moveX, moveY, moveXY and alpha each run a single
 * animator and report completion through their block.
 */
package com.jy.game.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.jy.game.R
import com.jy.utils.utils.UI
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

class AnimUtil {
    /**
     * removeYun fades out, removes and then clears every view in this list; checkRainning compares
     * atomicInteger against its size.
     */
    val yunViewArray = ArrayList<View>()
    /**
     * Maps each drop run's random key to whether that run's block has already fired, so the
     * last-drop path and the timeout path together call it only once.
     */
    val hasmap = HashMap<String, Boolean>()
    /**
     * Call counter for checkRainning; it is reset to 0 when it reaches yunViewArray's size and in
     * removeYun.
     */
    val atomicInteger = AtomicInteger()
    /**
     * Counts finished drops. ranningAnim fires at 50 and WaterDropEnd fires at its total.
     */
    val rainNumber = AtomicInteger()
    /**
     * 开始下雨动画
     */
    fun startRainAnim(root: ViewGroup, framView: View, yuanshiView :View,block: (res: Boolean) -> Unit) {

        val startViewX = (framView.measuredWidth / 2)
        val rainView = ImageView(root.context)
        rainView.setImageResource(R.drawable.ncly_yx_icon_1_1)
        val lp = FrameLayout.LayoutParams(UI.dip2px(70.67f), UI.dip2px(50))
        root.addView(rainView, lp)
        val xy = IntArray(2)
        yuanshiView.getLocationInWindow(xy)
        val startX = xy[0].toFloat()
        val startY = xy[1].toFloat()
        // The image ends 70dp above the frame's y and, horizontally, at half of the frame width
        // minus 50dp; for example, a 300px frame at density 1 gives maxX = (300 - 50) / 2 = 125.
        val ecY = framView.y - UI.dip2px(70)
        var maxX = ((framView.measuredWidth - UI.dip2px(50)) / 2).toFloat()

        // Over 1000ms the image grows from 0.7x to 2.0x while it moves, with acceleration, from
        // yuanshiView's window position.
        val holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 2.0f)
        val holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 2.0f)
        val holderx = PropertyValuesHolder.ofFloat("translationX", startX, maxX)
        val holdery = PropertyValuesHolder.ofFloat("translationY", startY, ecY)

        val objAnimator = ObjectAnimator.ofPropertyValuesHolder(rainView, holderScaleX, holderScaleY, holderx, holdery)
        objAnimator.duration = 1000
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {

            }

            // The flying image is removed and framView is raised above its siblings before it
            // slides, so the caller's block runs only after both animations, roughly 3 seconds
            // after the start.
            override fun onAnimationEnd(animation: Animator?) {
                root.removeView(rainView)
                root.bringChildToFront(framView)
                animation?.cancel()
                // The end value width - width / 2 is the larger half for odd widths: a width of
                // 301 gives 301 - 150 = 151.
                moveX(framView.x, (framView.measuredWidth - framView.measuredWidth / 2).toFloat(), framView, block)
            }
        })
        objAnimator.start()
    }

    /**
     * Starts ranningAnim only on the call whose count equals yunViewArray's size. If the list is
     * empty, the first count is already 1, so the rain never starts.
     */
    private fun checkRainning(root: ViewGroup, framView: View, block: (res: Boolean) -> Unit) {
        val sum = atomicInteger.incrementAndGet()
        if (sum == yunViewArray.size) {
            atomicInteger.set(0)
            ranningAnim(root, framView) {
                block(it)
            }
        }
    }

    /**
     * Animates translationX from startx to endX over 2000ms with acceleration, then reports true.
     */
    fun moveX(startx: Float, endX: Float, view: View, block: (res: Boolean) -> Unit) {
        val holder = PropertyValuesHolder.ofFloat("translationX", startx, endX)
        val objAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder)
        objAnimator.duration = 2000
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                block(true)
            }
        })
        objAnimator.start()
    }

    /**
     * Spawns 50 drops that start after random delays and fall inside framView, with a 3000ms
     * fallback so that block still fires once if the drops have not all finished.
     */
    fun ranningAnim(root: ViewGroup, framView: View, block: (res: Boolean) -> Unit) {
        val key = randomString()
        hasmap[key] = false
        // Resets the shared drop counter so this run's 50 drops count from 0.
        rainNumber.set(0)
        // Each drop's x is this base plus a random offset in [0, 150dp).
        val startViewX = (framView.measuredWidth / 2 - UI.dip2px(70))
        val startY = UI.dip2px(60)
        val startViewY = framView.y
        val ecy = framView.y - framView.measuredHeight + (framView.measuredHeight)
        val random = Random()
        for (index in 0 until 50) {
            val view = ImageView(root.context)
            view.setImageResource(R.drawable.klgy_tcts_icon_2)
            // Width and height are chosen independently, each 5 to 14 dp.
            val lp = ViewGroup.LayoutParams(UI.dip2px(random.nextInt(10) + 5), UI.dip2px(random.nextInt(10) + 5))
            // Drops stay invisible until moveY starts their alpha at 0.9.
            view.alpha = 0f
            root.addView(view, lp)
            view.x = Random().nextInt(UI.dip2px(150)).toFloat() + startViewX
            // The end y falls in [50dp, measuredHeight - 50dp); framView must be taller than
            // 100dp, or nextInt throws. At density 1, a height of 400 gives ends from 50 to 349.
            val endY = random.nextInt(framView.measuredHeight - UI.dip2px(100)) + UI.dip2px(50f)
            view.y = startViewY
            // The start delay is 0 to 999 ms, so with the 2000ms fall the last drop can end close
            // to the 3000ms fallback.
            root.postDelayed(object : Runnable {
                override fun run() {
                    moveY(startViewY, endY.toFloat(), view) {
                        root.removeView(view)
                        // Only the 50th finished drop checks the key; marking it true stops the
                        // fallback from calling block again.
                        if (rainNumber.incrementAndGet() == 50) {
                            val hasValue = hasmap[key] ?: false
                            if (!hasValue) {
                                hasmap[key] = true
                                block(true)
                            }
                        }
                    }
                }
            }, Random().nextInt(1000).toLong()
            )
        }

        // Fallback: if no drop path has fired block within 3000ms, it fires here and marks the
        // key.
        root.postDelayed(object : Runnable {
            override fun run() {
                val hasValue = hasmap[key] ?: false
                if (!hasValue) {
                    hasmap[key] = true
                    block(true)
                }
            }
        }, 3000)
    }

    fun removeYun(root: ViewGroup) {
        val random = Random()
        // Each view fades over a random 0 to 499 ms and is removed from root when its fade ends.
        yunViewArray.forEach { it ->
            alpha(it, random.nextInt(500).toLong()) { _ ->
                root.removeView(it)
            }
        }
        // The list is emptied right away while the fades are still running, so the animators alone
        // keep those views until they end.
        yunViewArray.clear()
        atomicInteger.set(0)
    }

    /**
     * Reveals and drops a view over 2000ms. It shifts translationX from the view's current x to
     * 10dp less, raises alpha from 0.9 to 1, scales it from 0.7 to 1 and moves it from starty to
     * endy.
     */
    fun moveY(starty: Float, endy: Float, view: View, block: (res: Boolean) -> Unit) {
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0.9f, 1f)
        val holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1f)
        val holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1f)
        val holderX2 = PropertyValuesHolder.ofFloat("translationX", view.x, view.x - UI.dip2px(10))
        val holder = PropertyValuesHolder.ofFloat("translationY", starty, endy)
        val objAnimator =
            ObjectAnimator.ofPropertyValuesHolder(view, holderX2, alpha, holderScaleX, holderScaleY, holder)
        objAnimator.duration = 2000
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                block(true)
            }
        })
        objAnimator.start()
    }

    /**
     * Fades the view from 1 to 0 over animTime ms with acceleration; the block gets true when the
     * fade ends.
     */
    private fun alpha(view: View, animTime: Long, block: (res: Boolean) -> Unit) {
        val holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val objAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder)
        objAnimator.duration = animTime
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                block(true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        objAnimator.start()
    }

    /**
     * 水壶特效
     */
    fun jiasujiAnim(root: ViewGroup, targetView: View, block: (res: Boolean) -> Unit) {
        // The image is placed 30dp right of the target's window x plus half the target's width,
        // level with its top, and tilts to -60 degrees over 600ms.
        val view = ImageView(root.context)
        view.setImageResource(R.drawable.shuihu)
        val lp = ViewGroup.LayoutParams(-2, -2)
        root.addView(view, lp)

        val xy = IntArray(2)
        targetView.getLocationInWindow(xy)
        // xy is changed in place, so the start x that jiasujiWater receives already includes this
        // 30dp shift.
        xy[0] += UI.dip2px(30)
        view.y = xy[1].toFloat()
        view.x = xy[0] + (targetView.measuredWidth / 2).toFloat()

        val holder1 = PropertyValuesHolder.ofFloat("rotation", 0f, -60f)
        val objAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder1)
        objAnimator.duration = 600
        objAnimator.interpolator = AccelerateInterpolator()
        objAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                // The tilted image stays until every water drop has reported, and only then is it
                // removed and the caller's block called.
                jiasujiWater(root, targetView, xy) {
                    root.removeView(view)
                    block(it)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // The sound starts with the tilt, not when it ends.
                SoundPlay.getInstance().play(R.raw.jiasuji_water, 0)
            }
        })
        objAnimator.start()
    }

    /**
     * 水滴效果
     * targetView 起始view
     * xy  起点xy坐标
     */
    fun jiasujiWater(root: ViewGroup, targetView: View, xy: IntArray, block: (res: Boolean) -> Unit) {
        // Uses the same key, counter and timeout scheme as ranningAnim, but with 20 drops, a
        // 2000ms timeout and a WaterDropEnd object as each drop's callback.
        val key = randomString()
        hasmap[key] = false
        rainNumber.set(0)
        val random = Random()
        //目标view的宽
        val viewWidth = targetView.measuredWidth
        //起点水滴x坐标
        val startX = xy[0] + UI.dip2px(10)
        //起点y坐标
        val startY = xy[1]
        val rannum = UI.dip2px(100f)
        for (index in 0 until 20) {
            val view = ImageView(root.context)
            view.setImageResource(R.drawable.klgy_tcts_icon_2)
            val lp = ViewGroup.LayoutParams(UI.dip2px(random.nextInt(7) + 5), UI.dip2px(random.nextInt(7) + 5))
            view.alpha = 0f
            root.addView(view, lp)
            view.x = startX.toFloat()
            //随机终点x坐标
            val x_ecPoint = startX - random.nextInt((viewWidth * 1.5).toInt())
            //起始y坐标
            val y_startPoint = startY + UI.dip2px(16) +
                    Random().nextInt(UI.dip2px(10))
            // Each drop falls 30 to 59 dp further.
            val y_ecall = UI.dip2px(30f) + random.nextInt(UI.dip2px(30))
            view.y = y_startPoint.toFloat()
            // Drops start after a random 0 to 399 ms.
            root.postDelayed(
                object : Runnable {
                    override fun run() {
                        moveXY(
                            y_startPoint.toFloat(),
                            (y_startPoint + y_ecall).toFloat(),
                            startX.toFloat(),
                            x_ecPoint.toFloat(),
                            view,
                            WaterDropEnd(this@AnimUtil, root, view, 20, key, block)
                        )
                    }
                }, random.nextInt(400).toLong()
            )
        }


        root.postDelayed(object : Runnable {
            override fun run() {
                val hasValue = hasmap.get(key) ?: false
                if (!hasValue) {
                    hasmap[key] = true
                    block(true)
                }

            }
        }, 2000)
    }

    /**
     * Runs for 800ms with the animator's default interpolator. Scale passes through 0.7, 1 and 0.3
     * as keyframes, alpha drops from 1 to 0.5, and the view moves from (startX, starty) to (endX,
     * endy).
     */
    fun moveXY(starty: Float, endy: Float, startX: Float, endX: Float, view: View, block: (res: Boolean) -> Unit) {

        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f)
        val holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1f, 0.3f)
        val holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1f, 0.3f)
        val holderX1 = PropertyValuesHolder.ofFloat("translationX", startX, endX)
        val holderY1 = PropertyValuesHolder.ofFloat("translationY", starty, endy)
        val holderX2 = PropertyValuesHolder.ofFloat("translationX", view.x, view.x - UI.dip2px(10))
        val objAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                holderX2,
                alpha,
                holderScaleX,
                holderX1,
                holderScaleY,
                holderY1
            )
        objAnimator.duration = 800
        objAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                block(true)
            }
        })
        objAnimator.start()
    }

    /**
     *吞噬星星的扩大缩小动画
     */
    fun startgrethAnim(viewGroup: ViewGroup, view: View?, block: (res: Boolean) -> Unit) {
        // A null view does nothing, and block is never called.
        view?.let {
            val xy = IntArray(2)
            view.getLocationInWindow(xy)
            val x_startPoint = xy[0]
            val y_endPoint = xy[1] + view.measuredHeight
            val y_startPoint = xy[1]
            val xy_max = UI.dip2px(20)
            // 初始化集合
            val list = ArrayList<View>()
            // Creates 28 particles that alternate between two images.
            val j = view.measuredWidth / 28
            for (index in 0 until 28) {
                val view_ar = ImageView(viewGroup.context)
                val width: Int
                val height: Int
                // Even indexes are square, 6 to 10 dp per side. Odd indexes pass height as the
                // first argument, which is the width, so they are wrap_content wide and 6 to 15 dp
                // tall.
                if (index % 2 == 0) {
                    view_ar.setImageResource(R.drawable.xingxing)
                    width = UI.dip2px(6 + Random().nextInt(5))
                    height = width
                } else {
                    view_ar.setImageResource(R.drawable.shuxian)
                    width = UI.dip2px(6 + Random().nextInt(10))
                    height = -2
                }
                val lp =
                    ViewGroup.LayoutParams(height, width)
                viewGroup.addView(view_ar, lp)
                // Particles sit at a random x within the target's width and a random distance
                // above its bottom edge, less than a third of its width. A target narrower than
                // 3px makes nextInt throw.
                view_ar.x =
                    x_startPoint.toFloat() + Random().nextInt(view.measuredWidth)
                view_ar.y =
                    y_endPoint.toFloat() - Random().nextInt(view.measuredWidth / 3)
                list.add(view_ar)
            }
            val random = Random()
            // Each particle fades over 500ms after a 0 to 299 ms delay and is then removed; block
            // does not wait for these fades.
            list.forEach { star ->
                star.postDelayed(object : Runnable {
                    override fun run() {
                        alpha(star, 500L) {
                            viewGroup.removeView(star)
                        }
                    }
                },
                    random.nextInt(300).toLong())
            }
            val holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1.0f)
            val holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1.0f)
            // The pivot is at bottom center, so the pulse grows upward from the base.
            view.pivotY = view.measuredHeight.toFloat()
            view.pivotX = view.measuredWidth / 2f
            val objAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view, holderScaleX, holderScaleY)
            objAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.cancel()
                    block(true)
                }
            })
            objAnimator.duration = 800
            objAnimator.start()
        }
    }

    @JvmOverloads
    fun randomString(length: Int = 50): String {
        var num = length
        if (num <= 0) num = 10
        if (num > 50) num = 50
        val buffer = StringBuilder(50)
        val random = Random()
        val range = 'z' - 'a' + 1
        for (i in 0 until num) {
            buffer.append(((if (random.nextInt(2) % 2 == 0) 65 else 97) + random.nextInt(range)).toChar())
        }
        return buffer.toString()
    }

    /**
     * 瓦片跳进仓库
     */
    fun addGoin(changku: View, itemview: View, root: ViewGroup, res: Int) {
        val xy = IntArray(2)
        itemview.getLocationInWindow(xy)
        val x_start = xy[0] + itemview.measuredWidth / 2f
        val y_start = xy[1] + itemview.measuredHeight / 2f
        val xy1 = IntArray(2)
        changku.getLocationInWindow(xy1)
        val y_end = xy1[1] + changku.measuredHeight / 3f
        val x_end = xy1[0] + changku.measuredWidth / 2f
        val holder1 = PropertyValuesHolder.ofFloat("translationY", y_start, y_end)
        val holder2 = PropertyValuesHolder.ofFloat("translationX", x_start, x_end)
        val view = ImageView(changku.context)
        val lp = ViewGroup.LayoutParams(UI.dip2px(30), UI.dip2px(30))
        view.setImageResource(res)
        root.addView(view, lp)
        val objAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2)
        objAnimator.duration = 2000
        objAnimator.interpolator = DecelerateInterpolator()
        objAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                animation?.cancel()
                root.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        objAnimator.start()
    }

}
