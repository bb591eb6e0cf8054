package com.heytap.nearx.tap

/**
 * What the tracker sets on one part of a call. toString shows the fields in the order they were
 * first set, for the report.
 */
open class Record {
    private val fields = LinkedHashMap<String, Any?>()

    protected fun set(key: String, value: Any?) {
        fields[key] = value
    }

    override fun toString() = fields.toString()
}

/**
 * A part of a call that can fail: the exception and its cause.
 */
open class FailureRecord : Record() {
    fun setExceptionName(name: String?) = set("exception_name", name)
    fun setExceptionMessage(message: String?) = set("exception_message", message)
    fun setCauseName(name: String?) = set("cause_name", name)
    fun setCauseMessage(message: String?) = set("cause_message", message)
}

/**
 * One stream of a call as the connection sees it, with its connect attempts.
 */
class RequestRecord : FailureRecord() {
    private var reuse = false
    private val connectRecords = ArrayList<ConnectRecord>()

    fun setCarrier(carrier: String?) = set("carrier", carrier)
    fun setRace(race: Boolean) = set("race", race)
    fun setDestIp(destIp: String?) = set("dest_ip", destIp)
    fun setSuccess(success: Boolean) = set("success", success)
    fun setConnectTime(connectTime: Long) = set("connect_time", connectTime)
    fun setFailedCount(failedCount: Int) = set("failed_count", failedCount)

    fun setReuse(reuse: Boolean) {
        this.reuse = reuse
        set("reuse", reuse)
    }

    fun isReuse() = reuse

    fun connectRecords(): MutableList<ConnectRecord> = connectRecords

    override fun toString() = super.toString() + connectRecords
}

/**
 * One connect attempt, with the race it ran in.
 */
class ConnectRecord : FailureRecord() {
    fun setRaceRecord(raceRecord: RaceRecord?) = set("race", raceRecord)
    fun setCostTime(costTime: Long) = set("cost_time", costTime)
    fun setSuccess(success: Boolean) = set("success", success)
    fun setPhase(phase: String) = set("phase", phase)
}

/**
 * One stream of a call from start to end or failure.
 */
class StreamRecord : FailureRecord() {
    fun setDestIp(destIp: String?) = set("dest_ip", destIp)
    fun setCostTime(costTime: Long) = set("cost_time", costTime)
    fun setSuccess(success: Boolean) = set("success", success)
    fun setPhase(phase: String) = set("phase", phase)
    fun setConnectCount(connectCount: Int) = set("connect_count", connectCount)
}

/**
 * A race between a QUIC and a TCP connection: the winner and each leg.
 */
class RaceRecord : Record() {
    private var quicRecord: QuicRaceRecord? = null
    private var tcpRecord: TcpRaceRecord? = null

    fun setWinner(winner: String?) = set("winner", winner)

    fun setQuicRecord(record: QuicRaceRecord) {
        quicRecord = record
        set("quic", record)
    }

    fun quicRecord() = quicRecord

    fun setTcpRecord(record: TcpRaceRecord) {
        tcpRecord = record
        set("tcp", record)
    }

    fun tcpRecord() = tcpRecord
}

/**
 * One leg of a race: its time and whether it failed.
 */
open class RaceLegRecord : FailureRecord() {
    fun setCostTime(costTime: Long) = set("cost_time", costTime)
    fun setFailed(failed: Boolean) = set("failed", failed)
}

class QuicRaceRecord : RaceLegRecord()

class TcpRaceRecord : RaceLegRecord()
