package com.heytap.nearx.tap

import android.app.Application
import android.os.Build
import com.heytap.common.iinterface.IApkInfo

/**
 * Creates the app information without a context: the package is the name of the app's main
 * process, which a side process extends with ":name". Android before 9 does not tell it.
 */
object ApkInfoInitializer : () -> IApkInfo? {
    override fun invoke(): IApkInfo? {
        val packageName =
            if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()?.substringBefore(':') else null
        return object : IApkInfo {
            override fun packageName() = packageName
        }
    }
}
