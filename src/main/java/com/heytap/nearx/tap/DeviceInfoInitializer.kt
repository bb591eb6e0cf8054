package com.heytap.nearx.tap

import com.heytap.common.manager.DeviceInfo

/**
 * Creates the device information from the context of the tracker's statistics helper.
 */
class DeviceInfoInitializer(private val tracker: CallEventTracker) {
    operator fun invoke(): DeviceInfo? = DeviceInfo(tracker.statHelper.context)
}
