package com.jy.common.ext

import android.content.Context
import android.view.View
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.utils.Toast

/**
 * Sets VISIBLE, so the view is drawn and takes part in layout again.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Click listener that ignores taps coming less than a second after the last one (NoDoubleClick).
 */
fun View.noDoubleClick(clickCall: (View) -> Unit) {
    // setOnClickListener replaces any earlier click listener, so only the last noDoubleClick call
    // on a view takes effect.
    setOnClickListener(object : NoDoubleClick() {
        override fun noDoubleCall(v: View) {
            clickCall(v)
        }
    })
}

/**
 * JvmName is needed because this function and the extension above would otherwise both compile to
 * noDoubleClick(View, Function1).
 */
@JvmName("noDoubleClickOn")
fun noDoubleClick(view: View, clickCall: (View) -> Unit) = view.noDoubleClick(clickCall)

/**
 * Short toast; null or empty messages show nothing. Callable on screens (Context) and on the
 * popup dialogs (View), or with either as first argument.
 */
fun Context.showToast(msg: String?) = Toast.show(msg)

fun View.showToast(msg: String?) = Toast.show(msg)

/**
 * Renamed so it does not clash with Context.showToast on the JVM.
 */
@JvmName("showToastOn")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

/**
 * Renamed for the same reason as the Context overload.
 */
@JvmName("showToastOn")
fun showToast(view: View, msg: String?) = view.showToast(msg)
