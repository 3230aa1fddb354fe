/*
 * Formats seconds through one eagerly built instance from getInstance. Hours are not capped, so
 * 360000 gives 100:00:00.
 */
package com.jy.game.utils

class TimeUtil private constructor() {
    /**
     * Seconds left as HH:mm:ss, e.g. 3725 gives 01:02:05.
     */
    fun FormatRunTime(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    companion object {
        private val instance = TimeUtil()

        fun getInstance() = instance
    }
}
