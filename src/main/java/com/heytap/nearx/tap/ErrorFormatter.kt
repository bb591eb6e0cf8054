package com.heytap.nearx.tap

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Text forms of failures and lists for the log and the statistics event.
 */
object ErrorFormatter {

    /**
     * One line for the log: the exception and each of its causes.
     */
    fun describe(throwable: Throwable): String =
        generateSequence(throwable) { it.cause }.joinToString(" <- ") { "${it.javaClass.name}: ${it.message}" }

    /**
     * Drops the blank after each comma and joins lines, so that a list or record takes one short line.
     */
    fun compact(text: String): String = text.replace(Regex("\\s*[\\r\\n]+\\s*"), " ").replace(", ", ",")

    /**
     * The response_code of a call that got no response: the first known kind of failure in the
     * cause chain, -1 unknown host, -2 refused connection, -3 timeout, -4 TLS, else -5.
     */
    fun responseCode(throwable: Throwable): String {
        for (t in generateSequence(throwable) { it.cause }) {
            when (t) {
                is UnknownHostException -> return "-1"
                is ConnectException -> return "-2"
                is SocketTimeoutException -> return "-3"
                is SSLException -> return "-4"
            }
        }
        return "-5"
    }
}
