// Plain stand-in for the common library's logger: debug lines go to android.util.Log.
package com.heytap.common

import android.util.Log

class Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
