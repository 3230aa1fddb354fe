package com.jy.nongchang

/**
 * Holds the activity for the plot callbacks (Jiasuji2, LandErr1, Planting1) that
 * FarmInterfaceListener hands to its dialogs.
 */
open class MainActivityInitData1(val activity: MainActivity)
