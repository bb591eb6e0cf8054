package com.heytap.nearx.tap

import com.heytap.nearx.okhttp3.Connection

/**
 * A connection over QUIC, which also knows its round-trip time in milliseconds.
 */
interface QuicConnection : Connection {
    fun rtt(): Long
}
