/*
 * Exposes ByteString's Kotlin size property as a static method that Java can call.
 */
package com.heytap.nearx.cloudconfig.bean

import okio.ByteString

object ByteStringUtils {
    @JvmStatic
    fun size(byteString: ByteString): Int = byteString.size
}
