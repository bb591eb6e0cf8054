/*
 * A protobuf message with a hand-written adapter. decode hands every tag it meets to
 * readUnknownField, and forEachTag gathers the results into the bytes that the new item is built
 * with. encode copies those bytes out unchanged, and encodedSize reports their length, so the size
 * always fits what encode writes.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.FieldEncoding
import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoReader
import com.heytap.nearx.protobuff.wire.ProtoWriter
import com.heytap.nearx.protobuff.wire.Message
import okio.ByteString

/**
 * No field of an updated config item is named here, so every tag it carries is kept as unknown bytes
 * and written back unchanged.
 */
class UpdateConfigItem(
        unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
                FieldEncoding.LENGTH_DELIMITED,
                UpdateConfigItem::class.java
        ) {
            // An item with no tags decodes to empty unknown fields, equal to the constructor
            // default.
            override fun decode(reader: ProtoReader): UpdateConfigItem =
                    UpdateConfigItem(ProtoReaderUtils.forEachTag(reader) { tag ->
                        ProtoReaderUtils.readUnknownField(reader, tag)
                    })

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                writer.writeBytes(value.unknownFields())
            }

            // Must equal what encode writes: for example, 20 stored bytes give 20, not counting
            // the tag and length an enclosing message adds.
            override fun encodedSize(value: UpdateConfigItem): Int = ByteStringUtils.size(value.unknownFields())
        }
    }

    /**
     * Shows no contents, since all of the item's data sits in the unknown bytes.
     */
    override fun toString(): String = "UpdateConfigItem{}"
}
