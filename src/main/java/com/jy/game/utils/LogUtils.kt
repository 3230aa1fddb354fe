/*
 * Non-instantiable holder of logging entry points taking a tag and a message; only showMsg is
 * exposed to Java as a static method.
 */
package com.jy.game.utils

class LogUtils private constructor() {

    companion object {

        @JvmStatic
        fun showMsg(tag: String?, msg: String?) {
        }

        fun i(tag: String?, msg: String?) {
        }

        fun e(tag: String?, msg: String?) {
        }

    }

}
