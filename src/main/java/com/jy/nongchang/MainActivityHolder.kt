package com.jy.nongchang

/**
 * Holds the activity for the plot callbacks (JiasujiDialogCallback, ShachongDialogCallback,
 * SeedDialogCallback) that FarmInterfaceListener hands to its dialogs.
 */
open class MainActivityHolder(val activity: MainActivity)
