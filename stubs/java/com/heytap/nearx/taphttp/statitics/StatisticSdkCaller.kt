// Plain stand-in for the statistics SDK's entry: the host hands in what receives each event.
package com.heytap.nearx.taphttp.statitics

import android.content.Context

fun interface StatisticSdkCaller {
    fun recordCustomEvent(context: Context, appId: Int, logTag: String, eventId: String, fields: Map<String, String>)
}
