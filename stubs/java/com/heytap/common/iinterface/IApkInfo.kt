// Plain stand-in for the common library's app information interface.
package com.heytap.common.iinterface

interface IApkInfo {
    fun packageName(): String?
}
