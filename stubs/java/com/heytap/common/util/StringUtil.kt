// Working replacement for the common library's string helper.
package com.heytap.common.util

import java.util.Locale

object StringUtil {
    /** A report value in its plain form: trimmed and in lower case, so HTTP_2 becomes http_2. */
    @JvmStatic
    fun format(text: String): String = text.trim().lowercase(Locale.US)
}
