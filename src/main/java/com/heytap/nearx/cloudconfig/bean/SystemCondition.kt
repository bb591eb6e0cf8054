/*
 * A protobuf message with a hand-written adapter. decode walks each tag of the message and passes
 * it to readUnknownField, so forEachTag returns the unknown-fields bytes that the instance is
 * built with. encode writes those bytes back verbatim, and encodedSize is their byte count, so the
 * two agree.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.FieldEncoding
import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoReader
import com.heytap.nearx.protobuff.wire.ProtoWriter
import com.heytap.nearx.protobuff.wire.Message
import okio.ByteString

/**
 * No field of the system condition is named here, so every tag it carries is kept as unknown bytes
 * and written back unchanged.
 */
class SystemCondition(
        unknownFields: ByteString = ByteString.EMPTY
) : Message<SystemCondition>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(
                FieldEncoding.LENGTH_DELIMITED,
                SystemCondition::class.java
        ) {
            // An empty message yields empty unknown fields, the same as the constructor default.
            override fun decode(reader: ProtoReader): SystemCondition =
                    SystemCondition(ProtoReaderUtils.forEachTag(reader) { tag ->
                        ProtoReaderUtils.readUnknownField(reader, tag)
                    })

            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                writer.writeBytes(value.unknownFields())
            }

            // Matches encode byte for byte: for example, 12 stored bytes encode as 12 bytes,
            // before any tag and length that an enclosing message adds.
            override fun encodedSize(value: SystemCondition): Int = ByteStringUtils.size(value.unknownFields())
        }
    }

    /**
     * Shows no contents, since the unknown bytes are the whole message.
     */
    override fun toString(): String = "SystemCondition{}"
}
