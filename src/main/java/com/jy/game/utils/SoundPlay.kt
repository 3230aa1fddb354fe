package com.jy.game.utils

import android.media.SoundPool
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager

/**
 * Short sound effects from raw resources. They play only while music is on ("playMusic", which
 * MusicView and the game's setMusic switch through openPlayMusic).
 */
class SoundPlay private constructor() {
    private val soundPool = SoundPool.Builder().setMaxStreams(8).build()
    // raw resource -> SoundPool sound id
    private val soundIds = HashMap<Int, Int>()
    // sound id still loading -> loop count to play it with once loaded
    private val waiting = HashMap<Int, Int>()
    /**
     * Read once at creation. Later switches go only through openPlayMusic, not the stored setting.
     */
    private var playMusic = SpManager.getBoolean("playMusic", true)

    init {
        // Plays sounds requested before they had loaded. A failed load (status not 0) drops the
        // request.
        soundPool.setOnLoadCompleteListener { pool, soundId, status ->
            val loop = waiting.remove(soundId)
            if (status == 0 && loop != null) {
                pool.play(soundId, 1f, 1f, 1, loop, 1f)
            }
        }
    }

    fun openPlayMusic(open: Boolean) {
        playMusic = open
    }

    /**
     * loop as in SoundPool: 0 plays once, -1 loops for ever.
     */
    fun play(rawId: Int, loop: Int) {
        // With music off, nothing loads or plays. A sound already looping is not stopped here.
        if (!playMusic) return
        val soundId = soundIds[rawId]
        if (soundId == null) {
            val loading = soundPool.load(AppGlobals.getApplication(), rawId, 1)
            // The id is stored before loading ends, so later calls use play instead of loading
            // again.
            soundIds[rawId] = loading
            waiting[loading] = loop
        } else {
            soundPool.play(soundId, 1f, 1f, 1, loop, 1f)
        }
    }

    companion object {
        private val soundPlay by lazy { SoundPlay() }

        @JvmStatic
        fun getInstance() = soundPlay
    }
}
