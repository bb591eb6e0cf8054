// Plain stand-in for the statistics SDK's helper: holds what a call tracker reports with.
package com.heytap.nearx.taphttp.statitics

import android.content.Context
import com.heytap.common.Logger

class HttpStatHelper(
    val logger: Logger,
    val context: Context,
    val statisticSdkCaller: StatisticSdkCaller,
    val statRateHelper: StatRateHelper
)
