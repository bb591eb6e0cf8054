/*
 * Builds the protobuf request listing the items to check, each a CheckUpdateConfigItem, together
 * with a product id, a SystemCondition and a string-to-string map of custom parameters. Unlike the
 * other messages here, the adapter is a named nested class. That lets it hold one map adapter for
 * field 4, which decode, encode and encodedSize all reuse. Decoding collects tags into mutable
 * locals and builds the message at the end. Encoding writes fields 1 to 4 in order, followed by
 * the preserved unknown bytes.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.FieldEncoding
import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoReader
import com.heytap.nearx.protobuff.wire.ProtoWriter
import com.heytap.nearx.protobuff.wire.Message
import okio.ByteString

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class CheckUpdateConfigRequest(
        val item_list: List<CheckUpdateConfigItem> = emptyList(),

        val product_id: String? = null,

        val system_condition: SystemCondition? = null,

        val custom_params: Map<String, String>,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> =
                CheckUpdateConfigRequestAdapter(
                        FieldEncoding.LENGTH_DELIMITED,
                        // the adapter is registered with the companion's class
                        javaClass
                )
    }

    class CheckUpdateConfigRequestAdapter(fieldEncoding: FieldEncoding, type: Class<*>) :
            ProtoAdapter<CheckUpdateConfigRequest>(fieldEncoding, type) {
        /**
         * Built once per adapter instance with STRING keys and STRING values, and shared by all
         * three overrides so field 4 is read and written the same way.
         */
        private val custom_paramsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

        override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
            val itemList = mutableListOf<CheckUpdateConfigItem>()
            var productId: String? = null
            var systemCondition: SystemCondition? = null
            val customParams = mutableMapOf<String, String>()
            val unknownFields = ProtoReaderUtils.forEachTag(reader) { tag ->
                when (tag) {
                    // Each occurrence of tag 1 appends one decoded item, so the list keeps the
                    // order in which items appear in the input.
                    1 -> itemList.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                    2 -> productId = ProtoAdapter.STRING.decode(reader)
                    3 -> systemCondition = SystemCondition.ADAPTER.decode(reader)
                    // Each tag 4 occurrence is decoded to a map and merged in. If the same key
                    // comes twice, the later value replaces the earlier one.
                    4 -> customParams += custom_paramsAdapter.decode(reader)
                    else -> ProtoReaderUtils.readUnknownField(reader, tag)
                }
            }
            return CheckUpdateConfigRequest(
                    item_list = itemList,
                    product_id = productId,
                    system_condition = systemCondition,
                    custom_params = customParams,
                    unknownFields = unknownFields
            )
        }

        override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
            // The item adapter is wrapped with asRepeated here and in encodedSize, so each list
            // element is written under tag 1.
            CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id)
            SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
            custom_paramsAdapter.encodeWithTag(writer, 4, value.custom_params)
            writer.writeBytes(value.unknownFields())
        }

        override fun encodedSize(value: CheckUpdateConfigRequest): Int =
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list) +
                        ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id) +
                        SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition) +
                        custom_paramsAdapter.encodedSizeWithTag(4, value.custom_params) +
                        ByteStringUtils.size(value.unknownFields())
    }


    /**
     * Empty collections and null fields are skipped, so a request with only product_id "p" prints
     * CheckUpdateConfigRequest{product_id=p}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()

        if (item_list.isNotEmpty()) result += "item_list=$item_list"

        if (product_id != null) result += "product_id=$product_id"

        if (system_condition != null) result += "system_condition=$system_condition"

        if (custom_params.isNotEmpty()) result += "custom_params=$custom_params"

        return result.joinToString(
                prefix = "CheckUpdateConfigRequest{",
                separator = ", ",
                postfix = "}"
        )
    }
}
