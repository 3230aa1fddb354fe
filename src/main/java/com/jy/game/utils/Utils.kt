package com.jy.game.utils

import android.app.Application

/**
 * Holds the game's Application, given at start-up (MyApp).
 */
object Utils {
    /**
     * Reading application before init throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
