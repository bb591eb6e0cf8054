/*
 * Carries one protobuf entry: a config code paired with a version number, plus any unrecognized
 * field bytes. The ADAPTER companion does all reading and writing. decode fills local variables as
 * tags arrive and builds the instance at the end. encode writes tag 1, then tag 2, then the kept
 * unknown bytes, and encodedSize adds up the same three pieces. CheckUpdateConfigRequest uses this
 * adapter for each element of its repeated item list.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.FieldEncoding
import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoReader
import com.heytap.nearx.protobuff.wire.ProtoWriter
import com.heytap.nearx.protobuff.wire.Message
import okio.ByteString

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class CheckUpdateConfigItem(
        val config_code: String? = null,

        val version: Int? = null,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : ProtoAdapter<CheckUpdateConfigItem>(
                FieldEncoding.LENGTH_DELIMITED,
                // the adapter is registered with the companion's class
                javaClass
        ) {
            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var configCode: String? = null
                var version: Int? = null
                // The block runs once for each tag read, and a repeated tag overwrites the earlier
                // value. The bytes that forEachTag returns are kept as unknownFields so encode can
                // write them back.
                val unknownFields = ProtoReaderUtils.forEachTag(reader) { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> ProtoReaderUtils.readUnknownField(reader, tag)
                    }
                }
                return CheckUpdateConfigItem(
                        config_code = configCode,
                        version = version,
                        unknownFields = unknownFields
                )
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                writer.writeBytes(value.unknownFields())
            }

            // Must add up the same pieces encode writes, so a field added to encode needs a
            // matching term here.
            override fun encodedSize(value: CheckUpdateConfigItem): Int =
                    ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
                            ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                            ByteStringUtils.size(value.unknownFields())
        }
    }

    /**
     * Null fields are left out, so config_code "a" with no version prints as
     * CheckUpdateConfigItem{config_code=a}. unknownFields never appear.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()

        if (config_code != null) result += "config_code=$config_code"

        if (version != null) result += "version=$version"

        return result.joinToString(
                prefix = "CheckUpdateConfigItem{",
                separator = ", ",
                postfix = "}"
        )
    }
}
