package com.jy.nongchang

/**
 * It holds no state, so one instance can be passed to every dialog that needs it.
 */
object ShouhuoDialogCallback: (Boolean) -> Unit {
    /**
     * Discards the Boolean result, so success and failure are treated alike.
     */
    override fun invoke(result: Boolean) {
        // Result is ignored
    }

}
