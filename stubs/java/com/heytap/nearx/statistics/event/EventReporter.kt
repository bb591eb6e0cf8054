// Plain stand-in for the statistics SDK's event builder: gathers the fields of one event and on
// upload hands them with the ids to the statistics caller and logs them. Null values are left out.
package com.heytap.nearx.statistics.event

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.StatisticSdkCaller

class EventReporter private constructor(
    private val context: Context,
    private val caller: StatisticSdkCaller,
    private val logger: Logger
) {
    private val fields = LinkedHashMap<String, String>()

    fun add(key: String, value: String?): EventReporter {
        if (value != null) {
            fields[key] = value
        }
        return this
    }

    fun upload(appId: Int, logTag: String, eventId: String) {
        val event = LinkedHashMap(fields)
        fields.clear()
        logger.debug("EventReporter", "upload $appId/$logTag/$eventId $event")
        caller.recordCustomEvent(context, appId, logTag, eventId, event)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, caller: StatisticSdkCaller, logger: Logger) =
            EventReporter(context, caller, logger)
    }
}
