// Working replacement for the statistics SDK's rate limit: at most maxUploads saves within
// windowMillis (device uptime); canUpload is false once that many fall inside the window.
package com.heytap.nearx.taphttp.statitics

import android.os.SystemClock
import java.util.ArrayDeque

class StatRateHelper(private val maxUploads: Int, private val windowMillis: Long) {
    private val saves = ArrayDeque<Long>()

    @Synchronized
    fun canUpload(): Boolean {
        val now = SystemClock.uptimeMillis()
        while (saves.isNotEmpty() && now - saves.peekFirst() >= windowMillis) {
            saves.pollFirst()
        }
        return saves.size < maxUploads
    }

    @Synchronized
    fun save() {
        saves.addLast(SystemClock.uptimeMillis())
    }
}
