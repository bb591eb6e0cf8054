// Working replacement: the OkHttp fork's types this library uses, handed on to the served
// com.squareup.okhttp3:okhttp 3.14.9, which does the real work.
package com.heytap.nearx.okhttp3

typealias Call = okhttp3.Call
typealias Connection = okhttp3.Connection
typealias Handshake = okhttp3.Handshake
typealias Protocol = okhttp3.Protocol
typealias Request = okhttp3.Request
typealias Response = okhttp3.Response
