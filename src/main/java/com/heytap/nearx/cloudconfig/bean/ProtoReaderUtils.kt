package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.ProtoReader
import okio.ByteString

/**
 * Reads one message's tags through the given handler; what the handler passes to readUnknownField
 * is gathered and returned as the message's unknown fields.
 */
object ProtoReaderUtils {
    @JvmStatic
    fun forEachTag(reader: ProtoReader, tagHandler: (Int) -> Any): ByteString = reader.forEachTag(tagHandler)

    @JvmStatic
    fun readUnknownField(reader: ProtoReader, tag: Int) = reader.readUnknownField(tag)
}
