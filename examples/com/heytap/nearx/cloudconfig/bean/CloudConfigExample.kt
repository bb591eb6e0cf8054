/*
 * Exercises the adapters of the config beans. A CheckUpdateConfigRequest is encoded, decoded and
 * encoded again, and the assertion requires the second encoding to match the first byte for byte.
 * Fields the beans do not name are written by hand with ProtoWriter through fields(), so they
 * travel as unknown fields. The response part builds a whole response this way and prints how the
 * decoder keeps one item's unnamed fields.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoWriter
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/**
 * Builds a config update request, encodes it, decodes it back and prints both; then decodes a
 * response as a server would send it. Run: mvn -B test -Dtest='*Example'
 */
class CloudConfigExample {

    /** Wire bytes of fields that the beans do not name (as a newer server or client sends them). */
    private fun fields(write: (ProtoWriter) -> Unit): ByteString =
            Buffer().also { write(ProtoWriter(it)) }.readByteString()

    @Test
    fun requestRoundTripAndResponse() {
        // Tags 1 and 2 are not named by SystemCondition, so after decoding they survive only in
        // its unknownFields, which the decoded copy prints below.
        val condition = SystemCondition(fields {
            ProtoAdapter.STRING.encodeWithTag(it, 1, "Android 15")
            ProtoAdapter.INT32.encodeWithTag(it, 2, 35)
        })
        val request = CheckUpdateConfigRequest(
                item_list = listOf(CheckUpdateConfigItem("game_switch", 3), CheckUpdateConfigItem("ad_policy")),
                product_id = "demo-product",
                system_condition = condition,
                custom_params = mapOf("channel" to "gamecenter", "lang" to "en")
        )
        val bytes = CheckUpdateConfigRequest.ADAPTER.encode(request)
        println("request:  $request")
        println("encoded:  ${bytes.size} bytes ${bytes.toByteString().hex()}")

        val decoded = CheckUpdateConfigRequest.ADAPTER.decode(bytes)
        println("decoded:  $decoded")
        println("  system_condition kept as unknown fields: ${decoded.system_condition?.unknownFields()?.hex()}")
        // Equal bytes require the decoded copy to write its unknown fields back unchanged.
        assertArrayEquals(bytes, CheckUpdateConfigRequest.ADAPTER.encode(decoded))

        val responseBytes = fields {
            ProtoAdapter.INT32.encodeWithTag(it, 1, 0)
            // Tag 2 holds one nested UpdateConfigItem whose own two fields are unknown to it, so
            // after decoding they sit in item 0's unknownFields.
            UpdateConfigItem.ADAPTER.encodeWithTag(it, 2, UpdateConfigItem(fields { w ->
                ProtoAdapter.STRING.encodeWithTag(w, 1, "game_switch")
                ProtoAdapter.INT32.encodeWithTag(w, 2, 4)
            }))
            ProtoAdapter.STRING.encodeWithTag(it, 3, "demo-product")
            ProtoAdapter.INT32.encodeWithTag(it, 4, 12)
        }
        val response = CheckUpdateConfigResponse.ADAPTER.decode(responseBytes)
        println("response: ${responseBytes.size} bytes ${responseBytes.hex()}")
        println("decoded:  $response")
        println("  item 0 kept as unknown fields: ${response.item_list[0].unknownFields().hex()}")
    }
}
