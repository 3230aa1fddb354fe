package com.jy.game.utils

/**
 * End of one water drop of JiasujiWaterRunnable: removes the drop and counts it on
 * util.rainNumber; the drop that completes the total calls block once.
 */
class JiasujiWaterEnd(private val runnable: JiasujiWaterRunnable) : (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {
        runnable.root.removeView(runnable.rainImg)
        // The increment is atomic, so only one drop reads exactly total. The hasmap flag stops a
        // repeat for the same key.
        if (runnable.util.rainNumber.incrementAndGet() == runnable.total) {
            if (runnable.util.hasmap[runnable.key] != true) {
                runnable.util.hasmap[runnable.key] = true
                runnable.block(true)
            }
        }
    }
}
