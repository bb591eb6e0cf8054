package com.heytap.nearx.tap

/**
 * The phase a call's stream is in, as reported with a failure.
 */
enum class CallPhase(private val text: String) {
    UNKNWON("unknown"),
    NDS("dns"),
    SOKCET_CONNECT("socket_connect"),
    TLS_CONNECT("tls_connect"),
    WRITE_HEADER("write_header"),
    WRITE_BODY("write_body"),
    READ_HEADER("read_header"),
    READ_BODY("read_body");

    fun value(): String = text
}
