/*
 * Shows a music toggle button that plays the looping bg_music track and spins while it plays. The
 * persisted "playMusic" flag decides the state: a click flips it and starts or pauses playback.
 * The view registers itself for application lifecycle callbacks, so resuming MainActivity restarts
 * the music when the flag is on, and stopping MainActivity pauses it. The player is created lazily
 * and released when the view leaves the window.
 */
package com.jy.game.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.MainActivity
import com.jy.utils.cache.CacheKeys
import com.jy.utils.cache.SpManager
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import org.greenrobot.eventbus.EventBus

class MusicView: AppCompatImageView,
    Application.ActivityLifecycleCallbacks {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Callbacks are registered only when the view is built with an Activity context; with any
        // other context the view does no lifecycle handling.
        if (context is Activity) {
            context.application.registerActivityLifecycleCallbacks(this)
        }
        // On the first construction ever, music is turned on by default.
        if(SpManager.getBoolean("xxx2_initMusic", true)){
            SpManager.save("playMusic", true)
            SpManager.save("xxx2_initMusic", false)
        }
        initClick()
    }

    var mediaPlayer:MediaPlayer?=null

    fun initClick() {
        setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                Report.onEvent("zhuyeyinyue", "用户在首页点击音乐按钮进行开启或关闭\n")
                Report.onEvent("zhuyeclickyinyue", "主页_点击_音乐按钮\n")
                // The toggle reads the stored flag, not the player's state, and writes the new
                // value to both "playMusic" and CacheKeys.isMusicOn.
                if (SpManager.getBoolean("playMusic",false)) {
                    SpManager.save("playMusic", false)
                    SpManager.save(CacheKeys.isMusicOn, false)
                    SoundPlay.getInstance().openPlayMusic(false)
                    stopMusic()
                } else {
                    SpManager.save("playMusic", true)
                    SpManager.save(CacheKeys.isMusicOn, true)
                    SoundPlay.getInstance().openPlayMusic(true)
                    playMusic()
                }
            }
        })
    }


    fun playMusic(){
        try {
            // The player is created once and then reused, so later calls resume from the paused
            // position; any exception here is passed to Report.reportError.
            if(mediaPlayer==null){
                mediaPlayer=MediaPlayer.create(context, R.raw.bg_music)
                mediaPlayer!!.isLooping=true
                mediaPlayer!!.start()
                startRotateAnim(this)
            }else{
                if(!mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.start()
                }
                // The animation restarts even when the music is already playing, because
                // startAnimation replaces the running animation.
                startRotateAnim(this)
            }
        }catch (e:java.lang.Exception){
            Report.reportError(e)
        }
    }

    fun stopMusic(){
        try {
            // If no player exists yet, the !! throws and the empty catch swallows it, so stopping
            // before any playback does nothing.
            if(mediaPlayer!!.isPlaying){
                mediaPlayer!!.pause()
                clearAnimation()
            }
        }catch (e:Exception){
        }
    }
    /**
     * 设置旋转动画
     */
    fun startRotateAnim(img: View) {
        // The view makes one full turn around its centre every 2000 ms and keeps turning until
        // clearAnimation in stopMusic.
        val rotateAnim = RotateAnimation(
            0F, 360F, // 起始角度和结束角度(0-360度)
            Animation.RELATIVE_TO_SELF, //以自身的中心作为旋转点
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnim.interpolator= LinearInterpolator() // 设置线性插入器，使旋转平滑
        rotateAnim.duration=2000 // 动画播放周期
        rotateAnim.repeatCount=Animation.INFINITE // 设置无限期循环
        // The view is not left rotated when the animation ends, and each start waits 10 ms.
        rotateAnim.fillAfter=false
        rotateAnim.startOffset=10
        img.startAnimation(rotateAnim)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Only a MainActivity resume starts the music, and only when the stored flag is on.
        if(activity is MainActivity){
            if(SpManager.getBoolean("playMusic", false)){
                playMusic()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        if(activity is MainActivity){
            stopMusic()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releasing the player and clearing the field means a later playMusic builds a new player;
        // failures while unregistering are printed, not thrown.
        mediaPlayer?.release()
        mediaPlayer = null
        try {
            EventBus.getDefault().unregister(this)
            if (context is Activity) {
                (context as Activity).application.unregisterActivityLifecycleCallbacks(
                   this
                )
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
