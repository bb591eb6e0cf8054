/*
 * Checks that CallEventTracker turns OkHttp's listener events into statistics events, with one
 * event expected for each call, whether it succeeds or fails. A local HttpServer answers /hello. A
 * port taken from a ServerSocket that is closed at once gives the failing call. The statistics
 * caller only collects formatted strings, so the assertion just counts them. TrackingListener maps
 * each OkHttp callback onto the tracker, adding the stream calls.
 */
package com.heytap.nearx.tap

import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatRateHelper
import com.heytap.nearx.taphttp.statitics.StatisticSdkCaller
import com.sun.net.httpserver.HttpServer
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket

/**
 * A real OkHttp call to a server started on 127.0.0.1, then a call to a closed port, each handed
 * to its own CallEventTracker; prints the two events the statistics caller received.
 * Run: mvn -B test -Dtest='*Example'. Robolectric's clock stands still unless a test moves it,
 * so the times read 0 here.
 */
@RunWith(RobolectricTestRunner::class)
class CallEventExample {

    @Test
    fun reportsTwoCalls() {
        // Port 0 lets the system pick a free port, which the request URL reads back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hello") { exchange ->
            val body = "hello".toByteArray()
            exchange.responseHeaders.add("X-IP-Source", "local")
            exchange.sendResponseHeaders(200, body.size.toLong())
            // use closes the response body stream, which completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Binds a free port and releases it at once, so the second call is expected to meet a
        // refused connection, unless another process takes the port in between.
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }

        val events = ArrayList<String>()
        // Records "appId/logTag/eventId fields" for each event; the first argument is ignored.
        val caller = StatisticSdkCaller { _, appId, logTag, eventId, fields ->
            events.add("$appId/$logTag/$eventId $fields")
        }
        val statHelper = HttpStatHelper(Logger(), RuntimeEnvironment.getApplication(), caller, StatRateHelper(10, 60_000))
        val client = OkHttpClient.Builder()
            .eventListenerFactory { TrackingListener(CallEventTracker(statHelper)) }
            .build()
        try {
            client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/hello").build())
                .execute().use { println("response: ${it.code()} ${it.body()?.string()}") }
        } finally {
            server.stop(0)
        }
        try {
            client.newCall(Request.Builder().url("http://127.0.0.1:$closedPort/hello").build()).execute()
        } catch (e: IOException) {
            // A refused connection surfaces from execute as an IOException, such as
            // ConnectException, and is only printed.
            println("failed: $e")
        }
        events.forEach { println("statistics event: $it") }
        // Both the answered call and the refused call must each have produced exactly one event.
        assertEquals(2, events.size)
    }

    /**
     * Hands each OkHttp event to the tracker. OkHttp has no stream events: a call opens one
     * stream, and the call's failure is that stream's.
     */
    class TrackingListener(private val tracker: CallEventTracker) : EventListener() {
        override fun callStart(call: Call) {
            tracker.onCallStart(call)
            // onNewStream always follows onCallStart for the same call.
            tracker.onNewStream(call)
        }

        /**
         * This and each callback below forward their arguments unchanged to the tracker method of
         * the same name with an "on" prefix. Protocol and handshake may be null, as OkHttp passes
         * them.
         */
        override fun dnsStart(call: Call, domainName: String) = tracker.onDnsStart(call, domainName)
        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) =
            tracker.onDnsEnd(call, domainName, inetAddressList)
        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) =
            tracker.onConnectStart(call, inetSocketAddress, proxy)
        override fun secureConnectStart(call: Call) = tracker.onSecureConnectStart(call)
        override fun secureConnectEnd(call: Call, handshake: Handshake?) = tracker.onSecureConnectEnd(call, handshake)
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) =
            tracker.onConnectEnd(call, inetSocketAddress, proxy, protocol)
        override fun connectFailed(
            call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException
        ) = tracker.onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        override fun connectionAcquired(call: Call, connection: Connection) = tracker.onConnectionAcquired(call, connection)
        override fun connectionReleased(call: Call, connection: Connection) = tracker.onConnectionReleased(call, connection)
        override fun requestHeadersStart(call: Call) = tracker.onRequestHeadersStart(call)
        override fun requestHeadersEnd(call: Call, request: Request) = tracker.onRequestHeadersEnd(call, request)
        override fun requestBodyStart(call: Call) = tracker.onRequestBodyStart(call)
        override fun requestBodyEnd(call: Call, byteCount: Long) = tracker.onRequestBodyEnd(call, byteCount)
        override fun responseHeadersStart(call: Call) = tracker.onResponseHeadersStart(call)
        override fun responseHeadersEnd(call: Call, response: Response) = tracker.onResponseHeadersEnd(call, response)
        override fun responseBodyStart(call: Call) = tracker.onResponseBodyStart(call)
        override fun responseBodyEnd(call: Call, byteCount: Long) = tracker.onResponseBodyEnd(call, byteCount)
        override fun callEnd(call: Call) = tracker.onCallEnd(call)
        override fun callFailed(call: Call, ioe: IOException) {
            // The stream failure is reported before the call failure, so the tracker sees the
            // stream end before the call does.
            tracker.onStreamFailed(call, ioe)
            tracker.onCallFailed(call, ioe)
        }
    }
}
