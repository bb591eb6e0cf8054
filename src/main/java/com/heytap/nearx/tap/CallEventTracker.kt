/*
 * Collects timing and outcome metrics for one HTTP call from network event callbacks and uploads
 * them as a single statistics event. Each start callback stamps `SystemClock.uptimeMillis()` and
 * usually sets `currentState`, and the matching end callback turns that stamp into a duration and
 * appends it to a per-phase list, so retried attempts leave one entry each. `onNewStream` creates
 * a stream record and a request record that later connect callbacks fill in, and `onConnectStart`
 * attaches a `ConnectRecord` to the current request record. `pendingMask` tracks whether the call
 * and any QUIC or TCP race are still outstanding, and the callback that clears the last bit
 * triggers `reportCallMetrics`. All state lives in plain fields with no synchronization.
 */
package com.heytap.nearx.tap

import android.os.Build
import android.os.SystemClock
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.util.StringUtil
import com.heytap.nearx.okhttp3.Call
import com.heytap.nearx.okhttp3.Connection
import com.heytap.nearx.okhttp3.Handshake
import com.heytap.nearx.okhttp3.Protocol
import com.heytap.nearx.okhttp3.Request
import com.heytap.nearx.okhttp3.Response
import com.heytap.nearx.statistics.event.EventReporter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class CallEventTracker(statHelper: HttpStatHelper) {
    /**
     * 入参
     */
    internal val statHelper: HttpStatHelper = statHelper
    private val logger = statHelper.logger
    /**
     * Gathers key-value pairs from many callbacks until `reportCallMetrics` uploads them, so
     * fields added early in the call, such as method or domain, travel in the same event.
     */
    private val eventReporter =
        EventReporter.create(statHelper.context, statHelper.statisticSdkCaller, logger)
    /**
     * Gates and records uploads: `reportCallMetrics` asks it before sending and tells it after
     * saving.
     */
    private var statRateHelper = statHelper.statRateHelper

    /**
     * 设备信息
     */
    private val deviceInfo: DeviceInfo? by lazy { DeviceInfoInitializer(this@CallEventTracker)() }
    /**
     * Resolved on first read, which happens in `onCallStart` when the package name is added.
     */
    private val apkInfo: IApkInfo? by lazy(ApkInfoInitializer)

    private val tag = "CallTrackHelper"
    /**
     * Set by `onSecureConnectEnd` and stays null if no TLS handshake completes.
     */
    private var tlsVersion: String? = null

    /**
     * Failed connects on the current stream only, reset by `onNewStream`; `totalFailedIpCount`
     * keeps counting across all streams.
     */
    private var failedConnectCount: Int = 0
    private var totalFailedIpCount: Int = 0
    private var totalConnCount: Int = 0
    /**
     * These point at the newest entries in `requestRecords` and `streamRecords`, so connect
     * callbacks update the attempt in progress.
     */
    private var currentRequestRecord: RequestRecord? = null
    private var currentConnectRecord: ConnectRecord? = null
    private var raceRecord: RaceRecord? = null
    private var currentStreamRecord: StreamRecord? = null
    private var isRace: Boolean = false
    /**
     * dns时间
     */
    private var dnsStartTime: Long = 0L
    private var dnsTime: Long = 0L
    /**
     * 连接时间
     */
    private var connectStartTime: Long = 0L
    /**
     * Covers every connect attempt on a stream, not just the last one. connectStartTime is set
     * only by the first attempt and is cleared when a stream starts or fails.
     */
    private var connectTime: Long = 0L

    /**
     * Shared start point for both race branches; QUIC and TCP costs are each measured from the
     * same `onRaceStart` moment.
     */
    private var raceStartTime: Long = 0L
    /**
     * Start of the single attempt in progress, used for each `ConnectRecord`'s cost, unlike
     * `connectStartTime`, which spans the stream.
     */
    private var connectAttemptStartTime: Long = 0L
    /**
     * 请求调用时间
     */
    private var callStartTime: Long = 0L
    private var streamStartTime: Long = 0L
    private var requestHeadersStartTime: Long = 0L
    private var requestBodyStartTime: Long = 0L
    private var responseHeadersStartTime: Long = 0L
    private var responseBodyStartTime: Long = 0L
    /**
     * 请求时间
     */
    private var secureConnectStartTime: Long = 0L
    private var writeHeaderTime: Long = 0L
    private var writeBodyTime: Long = 0L
    private var readHeaderTime: Long = 0L
    private var readBodyTime: Long = 0L
    private var requestTime: Long = 0L
    private var tlsTime: Long = 0L

    /**
     * One entry per end event, so a retried or re-handshaked call reports every attempt, while the
     * scalar field keeps only the last value.
     */
    private var writeHeaderTimes = ArrayList<Long>()
    private var writeBodyTimes = ArrayList<Long>()
    private var readHeaderTimes = ArrayList<Long>()
    private var readBodyTimes = ArrayList<Long>()
    private var requestTimes = ArrayList<Long>()
    private var tlsTimes = ArrayList<Long>()
    private var connectTimes = ArrayList<Long>()
    /**
     * 链接相关
     */
    private var retryCount = -1
    private val requestRecords = ArrayList<RequestRecord>()
    private val streamRecords = ArrayList<StreamRecord>()

    private var carrier = ""

    /**
     * Phase label that `onStreamFailed` and `onConnectFailed` copy into records, and that decides
     * whether a stream failure counts as a connect failure.
     */
    private var currentState: String = CallPhase.UNKNWON.value()

    /**
     * Bit set of outstanding completions; race start callbacks add bits, and result or end
     * callbacks remove them.
     */
    private var pendingMask = PENDING_CALL

    private var destIp = ""
    private var protocol = ""

    /**
     * Sends everything gathered so far, but only if the rate helper allows it; otherwise nothing
     * is sent and the pairs stay in the reporter.
     */
    private fun reportCallMetrics() {
        //check data if uploaded
        if (!statRateHelper.canUpload()) {
            return
        }
        eventReporter
            .add("dns_time", dnsTime.toString())
            .add("connect_time", connectTime.toString())
            .add("connect_time_list", ErrorFormatter.compact(connectTimes.toString()))
            .add("tls_time", tlsTime.toString())
            .add("tls_time_list", ErrorFormatter.compact(tlsTimes.toString()))
            .add("write_header_time", writeHeaderTime.toString())
            .add("write_header_time_list", ErrorFormatter.compact(writeHeaderTimes.toString()))
            .add("write_body_time", writeBodyTime.toString())
            .add("write_body_time_list", ErrorFormatter.compact(writeBodyTimes.toString()))
            .add("request_time", requestTime.toString())
            .add("request_time_list", ErrorFormatter.compact(requestTimes.toString()))
            .add("read_header_time", readHeaderTime.toString())
            .add("read_header_time_list", ErrorFormatter.compact(readHeaderTimes.toString()))
            .add("read_body_time", readBodyTime.toString())
            .add("read_body_time_list", ErrorFormatter.compact(readBodyTimes.toString()))
            .add("dest_ip", destIp)
            .add("protocol", protocol)
            .add("conn_extra", ErrorFormatter.compact(requestRecords.toString()))
            .add("is_race", this.isRace.toString())
            .add("total_failed_ip_count", totalFailedIpCount.toString())
            .add("total_conn_count", totalConnCount.toString())
            .add("retry_count", retryCount.toString())
            .add("is_reuse", currentRequestRecord?.isReuse().toString())
            .add("tls_version", tlsVersion)
        // Records the upload with the rate helper before the event goes out.
        statRateHelper.save()
        eventReporter.upload(20214, "10000", "10012")
    }


    /**
     * Returns null when the handshake or its TLS version is absent, which leaves `tls_version`
     * null in the report.
     */
    fun tlsVersionName(handshake: Handshake?): String? {
        return handshake?.tlsVersion()?.javaName()
    }

    /**
     * Marks the call start used by `call_time` and adds the fields that describe the request and
     * device.
     */
    fun onCallStart(call: Call) {
        logger.debug(
            tag,
            "callStart:${call.request().url()}"
        )

        callStartTime = SystemClock.uptimeMillis()

        // `toString()` on a nullable gives the text "null" when device info or its carrier is
        // missing; the same text is later copied into each request record.
        carrier = deviceInfo?.carrierName().toString()

        eventReporter
            .add("method", call.request()?.method())
            .add("sdk_version", "3.12.12.222")
            .add("path", call.request()?.url()?.encodedPath()?.let { StringUtil.format(it) })
            .add("package_name", apkInfo?.packageName())
            .add("os_version", Build.VERSION.RELEASE)
            .add("model", Build.MODEL)
            .add("network_type", deviceInfo?.networkType())
            .add("network_connected", deviceInfo?.isConnected().toString())
            .add("carrier", carrier)
            .add("domain", call.request().url().host())
    }

    /**
     * Adds the QUIC race bit, so the report waits for `onRaceQuicResult` as well as the call's
     * end.
     */
    fun onRaceQuicStart(call: Call, connectTimeout: Int) {
        logger.debug(
            tag,
            "raceQuicStart  ${call.request().url()}connectTimeout: $connectTimeout"
        )
        pendingMask = pendingMask or PENDING_RACE_QUIC

    }

    fun onRequestBodyEnd(call: Call, bodySize: Long) {
        logger.debug(tag, "requestBodyEnd ${call.request().url()}")
        // Measured from `onRequestBodyStart`; if that start never fired, the stamp is still 0 and
        // the result is the raw uptime.
        writeBodyTime = SystemClock.uptimeMillis() - requestBodyStartTime
        writeBodyTimes.add(writeBodyTime)
        eventReporter.add("request_body_size", bodySize.toString())
    }


    /**
     * A reused connection gets here without `onConnectStart`, so its request record keeps the
     * reuse flag `onNewStream` set and is marked successful here.
     */
    fun onConnectionAcquired(call: Call, connection: Connection) {
        logger.debug(tag, "connectionAcquired ${call.request().url()}")
        destIp =
            connection.route()?.socketAddress()?.address?.hostAddress.toString()

        protocol = connection.protocol().toString()
        // Only QUIC connections expose a round-trip time, so `rtt_cost` is added only when one is
        // acquired.
        if (connection is QuicConnection) {
            val quicRtt = connection.rtt().toString()
            eventReporter.add("rtt_cost", quicRtt)
            logger.debug(tag, "quicRtt= $quicRtt")
        }
        currentRequestRecord?.also {
            it.setDestIp(destIp)
            it.setSuccess(true)
        }

        currentStreamRecord?.also {
            it.setDestIp(destIp)
        }
    }

    fun onSecureConnectEnd(call: Call, handshake: Handshake?) {
        logger.debug(tag, "secureConnectEnd ${call.request().url()}")
        // Duration from `onSecureConnectStart`; each handshake on the call adds an entry to
        // `tlsTimes`.
        tlsTime = SystemClock.uptimeMillis() - secureConnectStartTime
        tlsTimes.add(tlsTime)

        tlsVersion = tlsVersionName(handshake)

    }

    fun onRequestHeadersEnd(call: Call, request: Request) {
        logger.debug(tag, "requestHeadersEnd ${call.request().url()}")
        writeHeaderTime = SystemClock.uptimeMillis() - requestHeadersStartTime
        writeHeaderTimes.add(writeHeaderTime)
    }

    fun onResponseHeadersEnd(call: Call, response: Response) {
        logger.debug(tag, "responseHeadersEnd ${call.request().url()}")
        readHeaderTime = SystemClock.uptimeMillis() - responseHeadersStartTime
        readHeaderTimes.add(readHeaderTime)
        // Defaults to an empty string when the response lacks the header.
        val ipSource = response.header("X-IP-Source", "")
        eventReporter.add("response_code", response.code().toString())
        eventReporter.add("X-IP-Source", ipSource)
    }

    /**
     * Closes the latest stream record as failed and, only when the failure happened during socket
     * or TLS connect, also treats it as a connect failure.
     */
    fun onStreamFailed(call: Call, ex: Exception) {
        logger.debug(
            tag,
            "streamFailed ${call.request().url()},start recover judge:${ErrorFormatter.describe(ex)}"
        )

        // For example, a failure while `currentState` is the write-header phase skips this block,
        // so no connect time is recorded for that stream.
        if (CallPhase.SOKCET_CONNECT.value() == currentState || CallPhase.TLS_CONNECT.value() == currentState) {
            connectTime = SystemClock.uptimeMillis() - connectStartTime
            connectTimes.add(connectTime)

            currentRequestRecord?.also {
                it.setConnectTime(connectTime)
                it.setSuccess(false)
                it.setExceptionName(ex.javaClass.name)
                it.setExceptionMessage(ex.message)
                it.setCauseName(ex.cause?.javaClass?.name)
                it.setCauseMessage(ex.cause?.message)
                it.setFailedCount(failedConnectCount)
            }
        }
        // Cleared so the next connect attempt starts a fresh `connectStartTime` instead of
        // measuring from this stream's first attempt.
        connectStartTime = 0L

        streamRecords.lastOrNull()?.also {
            it.setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            it.setExceptionName(ex.javaClass.name)
            it.setExceptionMessage(ex.message)
            it.setCauseName(ex.cause?.javaClass?.name)
            it.setCauseMessage(ex.cause?.message)
            it.setSuccess(false)
            // Stores the phase the stream was in when it failed, taken from the last start
            // callback.
            it.setPhase(currentState)
        }
    }

    fun onDnsStart(call: Call, domainName: String) {
        logger.debug(tag, "dnsStart ${call.request().url()}")
        dnsStartTime = SystemClock.uptimeMillis()
        currentState = CallPhase.NDS.value()
    }

    fun onDnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        logger.debug(tag, "dnsEnd ${call.request().url()}")
        // Only the last lookup's duration is kept; there is no list for DNS times.
        dnsTime = SystemClock.uptimeMillis() - dnsStartTime
    }

    /**
     * Finishes a failed call: closes the latest stream, adds failure fields and clears the call
     * bit.
     */
    fun onCallFailed(call: Call, ioe: Throwable) {
        logger.debug(tag, "callFailed ${call.request().url()} ex ${ErrorFormatter.describe(ioe)}")

        streamRecords.lastOrNull()?.also {
            it.setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            // On failure, stream details are added whenever any stream exists; `onCallEnd` adds
            // them only after a retry.
            eventReporter.add("retry_extra", ErrorFormatter.compact(streamRecords.toString()))
        }

        val callTime = SystemClock.uptimeMillis() - callStartTime

        eventReporter.add("call_exception", ioe.toString())
            .add("response_code", ErrorFormatter.responseCode(ioe))
            .add("call_success", "false")
            .add("call_time", callTime.toString())


        // XOR clears the call bit when it is set. For a plain call the mask goes 0x01 to 0 and the
        // report is sent; with both races pending it goes 0x07 to 0x06 and the report waits for
        // the race results.
        pendingMask = pendingMask xor PENDING_CALL
        if (0 == pendingMask) {
            reportCallMetrics()
        }
    }

    /**
     * Begins one connect attempt: it stamps the attempt, opens a `ConnectRecord` under the current
     * request, and sets the socket-connect phase.
     */
    fun onConnectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.debug(tag, "connectStart ${call.request().url()}")
        // An unresolved address, as through a SOCKS proxy, has none and gives the text "null".
        destIp = inetSocketAddress.address?.hostAddress.toString()
        connectAttemptStartTime = SystemClock.uptimeMillis()
        if (connectStartTime == 0L) {
            connectStartTime = connectAttemptStartTime
        }

        //update request statistic
        currentRequestRecord?.also {
            it.setDestIp(destIp)
            // A connect attempt means the request is not using a pooled connection, overriding the
            // default from `onNewStream`.
            it.setReuse(false)
            val connectRecord = ConnectRecord()
            // Every attempt made after `onRaceStart` shares the same race record.
            if (isRace) {
                connectRecord.setRaceRecord(raceRecord)
            }
            it.connectRecords().add(connectRecord)
            currentConnectRecord = connectRecord
        }

        //update stream statistic
        currentStreamRecord?.also {
            it.setDestIp(destIp)
        }
        currentState = CallPhase.SOKCET_CONNECT.value()
    }

    fun onConnectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol1: Protocol?
    ) {
        logger.debug(tag, "connectEnd ${call.request().url()}")
        // A null protocol is stored as the text "null".
        protocol = protocol1.toString()
        // For example, a first attempt starting at 100 fails, and a second starts at 250 and ends
        // at 300: `connectTime` is 200, while this attempt's `ConnectRecord` cost is 50.
        connectTime = SystemClock.uptimeMillis() - connectStartTime
        connectTimes.add(connectTime)
        // Counts successful attempts; `onConnectFailed` counts the failed ones, so the total
        // covers both.
        totalConnCount++
        // update request statistic
        currentRequestRecord?.also {
            it.setConnectTime(connectTime)
            it.setSuccess(true)
            it.setFailedCount(failedConnectCount)
        }
        // update stream statistic
        currentStreamRecord?.also {
            // Failed attempts plus this successful one; two failures then a success give 3.
            it.setConnectCount(failedConnectCount + 1)
        }

        // update connect statistic
        currentConnectRecord?.setCostTime(SystemClock.uptimeMillis() - connectAttemptStartTime)
    }

    /**
     * Records one failed attempt without setting `connectTime`; that is set later by
     * `onConnectEnd` or `onStreamFailed`.
     */
    fun onConnectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol1: Protocol?,
        ioe: IOException
    ) {
        logger.debug(tag, "connectFailed ${call.request().url()} ex ${ErrorFormatter.describe(ioe)}")
        // Keeps the previous protocol value when the callback passes null.
        protocol1?.apply { protocol = protocol1.toString() }
        failedConnectCount++
        totalFailedIpCount++
        totalConnCount++
        // update connect statistic
        currentConnectRecord?.also {
            it.setCostTime(SystemClock.uptimeMillis() - connectAttemptStartTime)
            it.setSuccess(false)
            it.setExceptionName(ioe.javaClass.name)
            it.setExceptionMessage(ioe.message)
            it.setCauseName(ioe.cause?.javaClass?.name)
            it.setCauseMessage(ioe.cause?.message)
            it.setPhase(currentState)
        }
        //update stream statistic
        currentStreamRecord?.also {
            // Here the count is the failures so far, since no attempt on this stream has succeeded
            // yet.
            it.setConnectCount(failedConnectCount)
        }
        //update request statistic
        currentRequestRecord?.also {
            it.setSuccess(false)
            it.setFailedCount(failedConnectCount)
        }
    }

    /**
     * Logs only; request timing is derived from the header and body callbacks instead.
     */
    fun onRequestEnd(call: Call, success: Boolean) {
        logger.debug(tag, "requestEnd ${call.request().url()}")
    }


    fun onResponseEnd(call: Call, success: Boolean, response: Response?) {
        logger.debug(tag, "responseEnd ${call.request().url()}")
    }

    /**
     * Fills the QUIC side of the race record and clears the QUIC bit; a winner is set only on
     * success, and failure details only when an exception is passed.
     */
    fun onRaceQuicResult(call: Call, success: Boolean, e: Throwable?) {
        logger.debug(
            tag,
            "raceQuicResult ${call.request().url()} success= $success   ex ${e?.let {
                ErrorFormatter.describe(
                    it
                )
            }}"
        )
        raceRecord?.also {
            if (success) {
                it.setWinner("quic")
            }
            // A new `QuicRaceRecord` replaces any earlier one, so only the latest result is kept.
            it.setQuicRecord(QuicRaceRecord())
            it.quicRecord()?.setCostTime(SystemClock.uptimeMillis() - raceStartTime)
            e?.also { ex ->
                it.quicRecord()?.setFailed(true)
                it.quicRecord()?.setExceptionName(ex.javaClass.name)
                it.quicRecord()?.setExceptionMessage(ex.message)
                it.quicRecord()?.setCauseName(ex.cause?.javaClass?.name)
                it.quicRecord()?.setCauseMessage(ex.cause?.message)
            }
        }


        // XOR clears the QUIC bit set by `onRaceQuicStart`, and the report is sent if the call and
        // TCP bits are already clear.
        pendingMask = pendingMask xor PENDING_RACE_QUIC
        if (0 == pendingMask) {
            reportCallMetrics()
        }

    }

    /**
     * Same as the QUIC result, except the winner name is the formatted protocol name, which can be
     * null when no protocol is given.
     */
    fun onRaceTcpResult(call: Call, success: Boolean, e: Throwable?, protocol: Protocol?) {
        val protocol1 = protocol?.name?.let { StringUtil.format(it) }
        logger.debug(
            tag,
            "raceTcpResult ${call.request().url()} success= $success  protocol= $protocol1   ex ${e?.let {
                ErrorFormatter.describe(
                    it
                )
            }}"
        )
        raceRecord?.also {
            if (success) {
                it.setWinner(protocol1)
            }
            it.setTcpRecord(TcpRaceRecord())
            it.tcpRecord()?.setCostTime(SystemClock.uptimeMillis() - raceStartTime)
            e?.also { ex ->
                it.tcpRecord()?.setFailed(true)
                it.tcpRecord()?.setExceptionName(ex.javaClass.name)
                it.tcpRecord()?.setExceptionMessage(ex.message)
                it.tcpRecord()?.setCauseName(ex.cause?.javaClass?.name)
                it.tcpRecord()?.setCauseMessage(ex.cause?.message)
            }
        }


        pendingMask = pendingMask xor PENDING_RACE_TCP
        if (0 == pendingMask) {
            reportCallMetrics()
        }

    }

    /**
     * Starts a new attempt: it bumps `retryCount`, resets the per-stream failure count and connect
     * start, and creates the records that later callbacks fill in.
     */
    fun onNewStream(call: Call) {
        logger.debug(tag, "newSteam:${call.request().url()}")
        retryCount++
        streamStartTime = SystemClock.uptimeMillis()
        failedConnectCount = 0
        connectStartTime = 0L
        val record = StreamRecord()
        streamRecords.add(record)
        currentStreamRecord = record
        val requestRecord = RequestRecord()
        requestRecord.setCarrier(carrier)
        requestRecord.setRace(false)
        // Assumes a pooled connection until `onConnectStart` sets it to false for this request.
        requestRecord.setReuse(true)
        requestRecords.add(requestRecord)
        currentRequestRecord = requestRecord

    }

    fun onResponseBodyEnd(call: Call, bodySize: Long) {
        logger.debug(tag, "responseBodyEnd ${call.request().url()}")
        readBodyTime = SystemClock.uptimeMillis() - responseBodyStartTime
        readBodyTimes.add(readBodyTime)
        eventReporter.add("response_body_size", bodySize.toString())
    }

    fun onConnectionReleased(call: Call, connection: Connection) {
        logger.debug(tag, "connectionReleased ${call.request().url()}")
    }

    fun onConnectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.debug(tag, "connectSocketEnd ${call.request().url()}")
    }

    fun onSecureConnectStart(call: Call) {
        logger.debug(tag, "secureConnectStart ${call.request().url()}")
        secureConnectStartTime = SystemClock.uptimeMillis()
        currentState = CallPhase.TLS_CONNECT.value()
    }

    /**
     * Copies the latest `destIp`, set by the connect or connection-acquired callbacks, onto the
     * stream record before writing starts.
     */
    fun onRequestHeadersStart(call: Call) {
        logger.debug(tag, "requestHeadersStart ${call.request().url()}")
        currentStreamRecord?.setDestIp(destIp)
        requestHeadersStartTime = SystemClock.uptimeMillis()
        currentState = CallPhase.WRITE_HEADER.value()

    }

    fun onRequestBodyStart(call: Call) {
        logger.debug(tag, "requestBodyStart ${call.request().url()}")
        requestBodyStartTime = SystemClock.uptimeMillis()
        currentState = CallPhase.WRITE_BODY.value()
    }

    fun onResponseHeadersStart(call: Call) {
        logger.debug(tag, "responseHeadersStart ${call.request().url()}")
        responseHeadersStartTime = SystemClock.uptimeMillis()
        // Spans from the start of writing headers to the start of reading headers, so it covers
        // the body write and the server wait; stamps of 1000 and 1120 give 120.
        requestTime = responseHeadersStartTime - requestHeadersStartTime
        requestTimes.add(requestTime)
        currentState = CallPhase.READ_HEADER.value()
    }

    fun onResponseBodyStart(call: Call) {
        logger.debug(tag, "responseBodyStart ${call.request().url()}")
        responseBodyStartTime = SystemClock.uptimeMillis()
        currentState = CallPhase.READ_BODY.value()
    }

    /**
     * Finishes a successful call: closes the latest stream, adds success and total time, and
     * clears the call bit.
     */
    fun onCallEnd(call: Call) {
        logger.debug(tag, "callEnd ${call.request().url()}")
        streamRecords.lastOrNull()?.also {
            it.setCostTime(SystemClock.uptimeMillis() - streamStartTime)
            // Stream details go into the report only if more than one stream was opened.
            if (retryCount > 0) {
                eventReporter.add("retry_extra", ErrorFormatter.compact(streamRecords.toString()))
            }
        }

        val callTime = SystemClock.uptimeMillis() - callStartTime

        eventReporter.add("call_success", "true")
            .add("call_time", callTime.toString())

        pendingMask = pendingMask xor PENDING_CALL
        if (0 == pendingMask) {
            reportCallMetrics()
        }
    }

    /**
     * Starts a race: connect attempts made after this point carry the new race record, and the
     * current request is flagged as raced.
     */
    fun onRaceStart(call: Call) {
        logger.debug(tag, "raceStart ")
        raceStartTime = SystemClock.uptimeMillis()
        raceRecord = RaceRecord()
        currentRequestRecord?.setRace(true)
        isRace = true

    }

    /**
     * Adds the TCP race bit, so the report also waits for `onRaceTcpResult`.
     */
    fun onRaceTcpStart(call: Call) {
        logger.debug(tag, "raceTcpStart ${call.request().url()}")
        pendingMask = pendingMask or PENDING_RACE_TCP
    }



    /**
     * Distinct single bits, so any mix of pending completions fits in one int, which is 0 only
     * when all are done.
     */
    companion object {
        private const val PENDING_CALL = 0x01
        private const val PENDING_RACE_QUIC = 0x02
        private const val PENDING_RACE_TCP = 0x04
    }

}
