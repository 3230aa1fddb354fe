/*
 * Writes text to files on external storage in the background and reads one back synchronously.
 * logToFile appends timestamped lines to a per-day log file. savePhoneId overwrites a hidden file,
 * and readPhoneId returns that file's content. Writes are queued on the RxJava io scheduler
 * without returning anything to the caller, and their errors are only printed. When external
 * storage is not mounted, the writers do nothing and readPhoneId returns an empty string.
 */
package com.jy.game.utils

import android.os.Environment
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object LogToFile {

    /**
     * Name of the hidden file in the external storage root, shared by savePhoneId and readPhoneId.
     */
    private const val IMEI_FILE_NAME = ".zclft_id"

    @JvmStatic
    fun logToFile(msg: String? = null) {
        // Null and empty messages are dropped before any work is scheduled.
        if(TextUtils.isEmpty(msg))
            return
        // The map step does the file I/O itself, and subscribeOn moves that step off the calling
        // thread.
        Observable.just(msg)
            .map { message ->
                when {
                    // If storage is not mounted, no branch of this when matches and the message is
                    // discarded silently.
                    Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED ->
                        SimpleDateFormat("yyyy-MM-dd").let {
                            // The date part names the file, so each calendar day writes to its own
                            // log file.
                            val date = it.format(Date())
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").let {
                                val dateTime = it.format(Date())
                                var logFile =
                                    Environment.getExternalStorageDirectory().absolutePath + File.separator + "$date-nongchang_111.log"
                                val file = File(logFile)
                                if(!file.exists()) {
                                    file.createNewFile()
                                }
                                // appendText keeps earlier entries, and each new entry starts on
                                // its own line, prefixed with the full date and time.
                                file.appendText("\n $dateTime: $message")
                            }
                        }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                },
                {
                    // I/O failures from the map step arrive here and are only printed.
                    it.printStackTrace()
                }
            )
    }

    /**
     * Shorter alias that forwards to logToFile.
     */
    @JvmStatic
    fun log(msg: String?) = logToFile(msg)

    @JvmStatic
    fun savePhoneId(msg: String? = null) {
        if(TextUtils.isEmpty(msg))
            return
        Observable.just(msg)
            .map {
                when {
                    Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED ->
                        (Environment.getExternalStorageDirectory().absolutePath + File.separator + IMEI_FILE_NAME)
                        .let {
                            val file = File(it)
                            if(!file.exists()) {
                                file.createNewFile()
                            }
                            // writeText replaces any previous content, so only the latest id is
                            // kept. The !! cannot fail here because null and empty input returned
                            // early above.
                            file.writeText(msg!!)
                        }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                },
                {
                    it.printStackTrace()
                }
            )
    }

    @JvmStatic
    fun readPhoneId(): String {
        // Runs on the caller's thread, unlike the writers. Because savePhoneId writes
        // asynchronously, a read right after it may not see the new value yet.
        return try {
            if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + IMEI_FILE_NAME
                val file = File(path)
                if(file.exists()) {
                    // Returns the raw file contents without trimming.
                    file.readText()
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            // Any read failure gives an empty string, the same result as a missing file or
            // unmounted storage.
            e.printStackTrace()
            ""
        }
    }

}
