package com.jy.nongchang

/**
 * Ignores its Boolean result; stateless, so one shared instance serves every caller.
 */
internal object JinbibuzhuDialogCallback : Function1<Boolean, Unit> {
    /**
     * True and false both end here with no effect.
     */
    override fun invoke(it: Boolean) {
    }
}
