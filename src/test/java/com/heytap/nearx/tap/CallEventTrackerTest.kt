/*
 * Drives CallEventTracker through call events by hand and checks the single statistics record it
 * uploads through HttpStatHelper. Time moves only through tick(), which advances Robolectric's
 * system clock, so each duration in a record is the sum of the ticks between its start and end
 * callbacks. tracker() builds a fresh tracker, calls onCallStart and routes uploads into events
 * after checking their ids. open() and exchange() replay a typical connect and request/response
 * sequence, and StatRateHelper decides whether a record may be uploaded.
 */
package com.heytap.nearx.tap

import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatRateHelper
import com.heytap.nearx.taphttp.statitics.StatisticSdkCaller
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.Connection
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.Socket
import java.net.UnknownHostException
import java.time.Duration
import javax.net.SocketFactory

@RunWith(RobolectricTestRunner::class)
class CallEventTrackerTest {
    private val events = ArrayList<Map<String, String>>()
    private val rate = StatRateHelper(10, 60_000)
    /**
     * The mixed-case path is reported lowercased as /api/items.
     */
    private val call = OkHttpClient().newCall(Request.Builder().url("http://example.test/api/Items").build())
    private val socket = InetSocketAddress("127.0.0.1", 8080)
    private val proxy = Proxy.NO_PROXY
    private val connection = object : Connection {
        override fun route() = Route(
            Address("example.test", 8080, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, null, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT),
                ProxySelector.getDefault()), proxy, socket)
        override fun socket() = Socket()
        override fun handshake() = null
        override fun protocol() = Protocol.HTTP_1_1
    }

    /**
     * onCallStart runs before any other callback, since every test reports per call.
     */
    private fun tracker(rateHelper: StatRateHelper = rate) = CallEventTracker(
        HttpStatHelper(Logger(), RuntimeEnvironment.getApplication(),
            StatisticSdkCaller { _, appId, _, eventId, fields ->
                assertEquals("20214/10012", "$appId/$eventId")
                events.add(fields)
            }, rateHelper)).also { it.onCallStart(call) }

    private fun tick(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    /** A new stream that connects (5 ms) unless pooled. */
    private fun CallEventTracker.open(connect: Boolean = true) {
        // Each call starts a new stream. With connect = false, the connect callbacks are skipped,
        // which models a pooled connection.
        onNewStream(call)
        if (connect) {
            onConnectStart(call, socket, proxy)
            tick(5)
            onConnectEnd(call, socket, proxy, Protocol.HTTP_1_1)
        }
        onConnectionAcquired(call, connection)
    }

    /** Writes headers (2 ms), waits (3 ms), reads headers (4 ms) and the body (1 ms). */
    private fun CallEventTracker.exchange() {
        onRequestHeadersStart(call)
        tick(2)
        onRequestHeadersEnd(call, call.request())
        tick(3)
        onResponseHeadersStart(call)
        tick(4)
        onResponseHeadersEnd(call, Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").header("X-IP-Source", "dns").build())
        onResponseBodyStart(call)
        tick(1)
        onResponseBodyEnd(call, 5)
    }

    @Test
    fun successfulCallReportsOnceWithItsTimes() {
        val t = tracker()
        t.onDnsStart(call, "example.test")
        tick(3)
        t.onDnsEnd(call, "example.test", emptyList())
        t.open()
        t.exchange()
        t.onCallEnd(call)
        assertEquals(1, events.size)
        val e = events[0]
        // Durations: dns 3, connect 5, write header 2, request 5 (2 for writing plus 3 of
        // waiting), read header 4, body 1. call_time is 3 + 5 + 2 + 3 + 4 + 1 = 18.
        assertEquals(listOf("3", "5", "2", "5", "4", "1", "18"), listOf("dns_time", "connect_time",
            "write_header_time", "request_time", "read_header_time", "read_body_time", "call_time").map { e[it] })
        // is_reuse is false because this stream connected, and X-IP-Source is copied from the
        // response header.
        assertEquals(listOf("http/1.1", "127.0.0.1", "true", "200", "dns", "0", "false", "/api/items", "GET"),
            listOf("protocol", "dest_ip", "call_success", "response_code", "X-IP-Source", "retry_count",
                "is_reuse", "path", "method").map { e[it] })
        // With a single stream there is no retry_extra.
        assertFalse(e.containsKey("retry_extra"))
    }

    @Test
    fun failedCallReportsItsException() {
        val t = tracker()
        t.onNewStream(call)
        t.onConnectStart(call, socket, proxy)
        val refused = ConnectException("refused")
        t.onConnectFailed(call, socket, proxy, null, refused)
        t.onCallFailed(call, refused)
        val e = events.single()
        // A ConnectException gives response code -2, and the one refused address counts as one
        // failed IP.
        assertEquals(listOf("java.net.ConnectException: refused", "false", "-2", "1"),
            listOf("call_exception", "call_success", "response_code", "total_failed_ip_count").map { e[it] })
        assertTrue(e["retry_extra"]!!.contains("connect_count=1"))
        assertTrue(e["conn_extra"]!!.contains("phase=socket_connect"))
        // ErrorFormatter checks the cause: an UnknownHostException cause gives -1, while a plain
        // IOException gives -5.
        assertEquals("-1", ErrorFormatter.responseCode(IOException(UnknownHostException())))
        assertEquals("-5", ErrorFormatter.responseCode(IOException("reset")))
    }

    @Test
    fun unresolvedSocksAddressConnectsWithoutIp() {
        val t = tracker()
        val unresolved = InetSocketAddress.createUnresolved("example.test", 8080)
        t.onNewStream(call)
        // The address is unresolved and the connection goes over SOCKS, so there is no IP and
        // dest_ip is reported as the string "null".
        t.onConnectStart(call, unresolved, Proxy(Proxy.Type.SOCKS, socket))
        t.onConnectEnd(call, unresolved, proxy, Protocol.HTTP_1_1)
        t.onCallEnd(call)
        assertEquals("null", events.single()["dest_ip"])
    }

    @Test
    fun secondStreamCountsAsRetry() {
        val t = tracker()
        t.open()
        t.onRequestHeadersStart(call)
        // The first stream fails while writing headers, and the second reuses the pool without
        // connecting.
        t.onStreamFailed(call, IOException("reset"))
        t.open(connect = false)
        t.exchange()
        t.onCallEnd(call)
        val e = events.single()
        // One retry; is_reuse comes from the last stream, and only the first stream's 5 ms connect
        // is listed.
        assertEquals(listOf("1", "true", "[5]"), listOf("retry_count", "is_reuse", "connect_time_list").map { e[it] })
        val extra = e["retry_extra"]!!
        assertTrue(extra.contains("exception_message=reset,") && extra.contains("phase=write_header}"))
        // dest_ip appears twice in retry_extra, once per stream.
        assertEquals(2, extra.split("dest_ip=").size - 1)
    }

    @Test
    fun pendingRaceLegDelaysReport() {
        val t = tracker()
        t.onNewStream(call)
        // The QUIC leg is still pending, so onCallEnd at 673 uploads nothing yet.
        t.onRaceStart(call)
        t.onRaceQuicStart(call, 1000)
        t.onRaceTcpStart(call)
        t.onConnectStart(call, socket, proxy)
        tick(6)
        t.onRaceTcpResult(call, false, IOException("lost"), null)
        t.onConnectEnd(call, socket, proxy, Protocol.QUIC)
        t.onCallEnd(call)
        assertTrue(events.isEmpty())
        // The QUIC result completes the race and triggers the one upload. The TCP leg's 6 ms and
        // its failure are in conn_extra, with QUIC as the winner.
        t.onRaceQuicResult(call, true, null)
        val e = events.single()
        assertEquals("true", e["is_race"])
        val race = e["conn_extra"]!!
        assertTrue(race.contains("tcp={cost_time=6,failed=true,exception_name=java.io.IOException") && race.contains("winner=quic"))
    }

    @Test
    fun refusingRateHelperMeansNoUpload() {
        // This helper admits the first report and refuses the second, so only one record arrives.
        val once = StatRateHelper(1, 60_000)
        tracker(once).onCallEnd(call)
        tracker(once).onCallEnd(call)
        assertEquals(1, events.size)
    }

    @Test
    fun streamFailingWhileConnectingRecordsConnectTime() {
        val t = tracker()
        t.onNewStream(call)
        t.onConnectStart(call, socket, proxy)
        // TLS has started when the stream fails, so the phase is tls_connect. The 7 ms until the
        // failure is still recorded as connect time.
        t.onSecureConnectStart(call)
        tick(7)
        t.onStreamFailed(call, IOException("handshake", ConnectException("refused")))
        t.onCallFailed(call, IOException("handshake"))
        val e = events.single()
        assertEquals("[7]", e["connect_time_list"])
        // Both the exception and its cause are spelled out, and failed_count stays 0.
        assertTrue(e["conn_extra"]!!.contains("connect_time=7,success=false,exception_name=java.io.IOException," +
            "exception_message=handshake,cause_name=java.net.ConnectException,cause_message=refused,failed_count=0"))
        assertTrue(e["retry_extra"]!!.contains("phase=tls_connect"))
    }
}
