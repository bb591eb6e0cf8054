/*
 * Holds the protobuf reply to an update check: an error code, a list of UpdateConfigItem entries,
 * a product id and a product maximum version, plus unrecognized field bytes. Its ADAPTER decodes
 * by looping over tags into local variables and builds the response after forEachTag returns. It
 * encodes tags 1 to 4 in number order and then appends the saved unknown bytes. The size it
 * reports is made of the same five parts, and UpdateConfigItem.ADAPTER handles each list element.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.FieldEncoding
import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoReader
import com.heytap.nearx.protobuff.wire.ProtoWriter
import com.heytap.nearx.protobuff.wire.Message
import okio.ByteString

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class CheckUpdateConfigResponse(
        val error_code: Int? = null,

        val item_list: List<UpdateConfigItem> = emptyList(),

        val product_id: String? = null,

        val product_max_version: Int? = null,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
                FieldEncoding.LENGTH_DELIMITED,
                // the adapter is registered with the companion's class
                javaClass
        ) {
            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var errorCode: Int? = null
                val itemList = mutableListOf<UpdateConfigItem>()
                var productId: String? = null
                var productMaxVersion: Int? = null
                // Tags 1, 3 and 4 keep only their last occurrence, while every tag 2 adds one
                // UpdateConfigItem to the end of the list. Tags outside 1 to 4 go to
                // readUnknownField, and the bytes forEachTag returns become unknownFields.
                val unknownFields = ProtoReaderUtils.forEachTag(reader) { tag ->
                    when (tag) {
                        1 -> errorCode = ProtoAdapter.INT32.decode(reader)
                        2 -> itemList.add(UpdateConfigItem.ADAPTER.decode(reader))
                        3 -> productId = ProtoAdapter.STRING.decode(reader)
                        4 -> productMaxVersion = ProtoAdapter.INT32.decode(reader)
                        else -> ProtoReaderUtils.readUnknownField(reader, tag)
                    }
                }
                return CheckUpdateConfigResponse(
                        error_code = errorCode,
                        item_list = itemList,
                        product_id = productId,
                        product_max_version = productMaxVersion,
                        unknownFields = unknownFields
                )
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version)
                // Unknown bytes are written after all known fields, so a decoded response is
                // re-encoded with them rather than without.
                writer.writeBytes(value.unknownFields())
            }

            // Sums the same terms encode writes, in the same order. The two must change together
            // or the reported size will not match the written bytes.
            override fun encodedSize(value: CheckUpdateConfigResponse): Int =
                    ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code) +
                            UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list) +
                            ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id) +
                            ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version) +
                            ByteStringUtils.size(value.unknownFields())
        }
    }


    /**
     * An empty item_list and null fields are omitted. With error_code 0 and nothing else set, the
     * output is CheckUpdateConfigResponse{error_code=0}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()

        if (error_code != null) result += "error_code=$error_code"
        if (item_list.isNotEmpty()) result += "item_list=$item_list"
        if (product_id != null) result += "product_id=$product_id"
        if (product_max_version != null) result += "product_max_version=$product_max_version"

        return result.joinToString(
                prefix = "CheckUpdateConfigResponse{",
                separator = ", ",
                postfix = "}"
        )
    }
}
