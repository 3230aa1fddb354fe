/*
 * Holds app-wide helpers: a popup wrapper that cannot be dismissed, a date string for today, a
 * plaintext clipboard write and read through the application context, and token invalidation.
 * Token invalidation clears the cached token and then posts TokenInvalidEvent on the default
 * EventBus. A one-time flag flip is also here. The date and clipboard helpers catch exceptions and
 * return a fallback instead of throwing. The Context extension at the bottom forwards to
 * showCommonDialog.
 */
package com.jy.common

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jy.common.event.TokenInvalidEvent
import com.jy.utils.AppGlobals
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("StaticFieldLeak")
object Tools {

    /**
     * Touch-outside and back are both disabled, so only the popup's own code can close it.
     * fromCenter chooses between scaling from the center and sliding in from the bottom.
     */
    @JvmStatic
    fun showCommonDialog(context: Context, fullScreenPopupView: FullScreenPopupView,fromCenter: Boolean = true) {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(if (fromCenter) PopupAnimation.ScaleAlphaFromCenter else PopupAnimation.TranslateFromBottom)
            .asCustom(fullScreenPopupView)
            .show()

    }

    fun today(): String {
        return try {
            // A new formatter is created on each call. It uses the default time zone, so the date
            // is the device's local day.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            simpleDateFormat.format(Date())
        } catch (ignore: Exception) {
            // The fallback is epoch millis as digits, not a date.
            System.currentTimeMillis().toString()
        }
    }


    fun copy(msg: String) {
        try {
            val clipboard = AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", msg)
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readPaste(): String {
        var pasteData: String? = null
        try {
            val clipboard = AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            // Only the first item is read. A missing or empty clip returns "".
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                pasteData = item.text.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pasteData ?: ""
    }

    fun tokenInvalid() {
        // The token is cleared before the event is posted, so subscribers already see it gone.
        CacheManager.clearToken()
        EventBus.getDefault().post(TokenInvalidEvent())
    }

    @JvmStatic
    fun ttInfoBack() {
        // The default is true, so the first call stores false. Every later call finds false and
        // does nothing.
        if (SpManager.getBoolean("vv_activation",true)) {
            SpManager.save("vv_activation",false)
            GlobalScope.launch(Dispatchers.IO) {
            }
        }
    }
}

/**
 * activity.showCommonDialog(popup): the same as Tools.showCommonDialog(activity, popup).
 */
fun Context.showCommonDialog(fullScreenPopupView: FullScreenPopupView, fromCenter: Boolean = true) =
    Tools.showCommonDialog(this, fullScreenPopupView, fromCenter)
