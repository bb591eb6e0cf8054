/*
 * Tests the wire-format behaviour of the cloud-config protobuf messages through their ADAPTERs:
 * the request and response, their item types and SystemCondition. wire() builds raw bytes by
 * running a writer lambda on a ProtoWriter over an okio Buffer. This lets tests send tags the
 * messages keep as unknown fields, repeat tags, or interleave fields. roundTrip encodes, decodes
 * and re-encodes a message and checks that size, bytes and toString agree.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.protobuff.wire.ProtoAdapter
import com.heytap.nearx.protobuff.wire.ProtoAdapter.Companion.STRING
import com.heytap.nearx.protobuff.wire.ProtoAdapter.Companion.INT32
import com.heytap.nearx.protobuff.wire.ProtoWriter
import okio.Buffer
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CloudConfigMessagesTest {

    /**
     * The writes fill the Buffer, and readByteString then drains it into an immutable ByteString.
     */
    private fun wire(write: (ProtoWriter) -> Unit): ByteString =
            Buffer().also { write(ProtoWriter(it)) }.readByteString()

    /**
     * Takes the fully qualified adapter type, unlike the imported ProtoAdapter used only for
     * writing fields.
     */
    private fun <M> roundTrip(adapter: com.squareup.wire.ProtoAdapter<M>, message: M): M {
        val encoded = adapter.encodeByteString(message)
        // encodedSize must equal the real encoded length, or length prefixes of nested messages
        // would be wrong.
        assertEquals(encoded.size, adapter.encodedSize(message))
        val decoded = adapter.decode(encoded)
        // Byte equality after re-encoding shows that nothing, including unknown fields, is lost on
        // decode.
        assertEquals(encoded, adapter.encodeByteString(decoded))
        assertEquals(message.toString(), decoded.toString())
        return decoded
    }

    @Test
    fun messagesRoundTripWithUnknownFields() {
        // Tags 9 and 12 come back as unknown fields (406, 407), and condition's tags 1 and 2 are
        // kept as SystemCondition's unknown bytes (408).
        val extra = wire { STRING.encodeWithTag(it, 9, "newer"); INT32.encodeWithTag(it, 12, -1) }
        val condition = wire { STRING.encodeWithTag(it, 1, "Android 15"); INT32.encodeWithTag(it, 2, 35) }
        val request = roundTrip(CheckUpdateConfigRequest.ADAPTER, CheckUpdateConfigRequest(
                listOf(CheckUpdateConfigItem("a", 1, extra), CheckUpdateConfigItem("b")),
                "p", SystemCondition(condition), mapOf("k" to "v", "" to ""), extra))
        assertEquals(extra, request.unknownFields())
        assertEquals(extra, request.item_list[0].unknownFields())
        assertEquals(condition, request.system_condition!!.unknownFields())
        assertEquals(mapOf("k" to "v", "" to ""), request.custom_params)

        val response = roundTrip(CheckUpdateConfigResponse.ADAPTER, CheckUpdateConfigResponse(
                0, listOf(UpdateConfigItem(condition), UpdateConfigItem()), "p", 7, extra))
        assertEquals(extra, response.unknownFields())
        // An item built with no arguments has ByteString.EMPTY as its unknown fields.
        assertEquals(listOf(condition, ByteString.EMPTY), response.item_list.map { it.unknownFields() })
    }

    @Test
    fun absentScalarStaysNullWhileSentZeroStaysZero() {
        // A default item encodes to zero bytes because its null fields are not written.
        assertEquals(0, CheckUpdateConfigItem.ADAPTER.encode(CheckUpdateConfigItem()).size)
        // A string sent as "" decodes as "", while the unsent version stays null.
        val absent = CheckUpdateConfigItem.ADAPTER.decode(wire { STRING.encodeWithTag(it, 1, "") })
        assertEquals("", absent.config_code)
        assertNull(absent.version)
        // An explicitly sent 0 decodes as 0, not null.
        val zero = CheckUpdateConfigResponse.ADAPTER.decode(wire { INT32.encodeWithTag(it, 1, 0) })
        assertEquals(0, zero.error_code)
        assertNull(zero.product_id)
        assertNull(zero.product_max_version)
        // Re-encoding writes the 0 back: one tag byte plus one value byte makes 2 bytes, while the
        // null fields add none.
        assertEquals(2, CheckUpdateConfigResponse.ADAPTER.encode(zero).size)
    }

    @Test
    fun repeatedScalarTagKeepsLastValue() {
        // For a repeated scalar tag, the last occurrence wins: "last" and 2.
        val item = CheckUpdateConfigItem.ADAPTER.decode(wire {
            STRING.encodeWithTag(it, 1, "first"); INT32.encodeWithTag(it, 2, 1)
            STRING.encodeWithTag(it, 1, "last"); INT32.encodeWithTag(it, 2, 2)
        })
        assertEquals("last", item.config_code)
        assertEquals(2, item.version)
        // Tags 4 and 3 are interleaved, and each field still keeps its own last value, 6 and "y".
        val response = CheckUpdateConfigResponse.ADAPTER.decode(wire {
            INT32.encodeWithTag(it, 4, 5); STRING.encodeWithTag(it, 3, "x")
            INT32.encodeWithTag(it, 4, 6); STRING.encodeWithTag(it, 3, "y")
        })
        assertEquals(6, response.product_max_version)
        assertEquals("y", response.product_id)
    }

    @Test
    fun repeatedItemsKeepWireOrder() {
        // Repeated items keep wire order and duplicates, even with a scalar field written between
        // them.
        val request = CheckUpdateConfigRequest.ADAPTER.decode(wire {
            CheckUpdateConfigItem.ADAPTER.encodeWithTag(it, 1, CheckUpdateConfigItem("b"))
            STRING.encodeWithTag(it, 2, "p")
            CheckUpdateConfigItem.ADAPTER.encodeWithTag(it, 1, CheckUpdateConfigItem("a"))
            CheckUpdateConfigItem.ADAPTER.encodeWithTag(it, 1, CheckUpdateConfigItem("b"))
        })
        assertEquals(listOf("b", "a", "b"), request.item_list.map { it.config_code })
        // These items carry only unknown bytes, so their order is checked through unknownFields().
        val one = wire { INT32.encodeWithTag(it, 1, 1) }
        val two = wire { INT32.encodeWithTag(it, 1, 2) }
        val response = CheckUpdateConfigResponse.ADAPTER.decode(wire {
            UpdateConfigItem.ADAPTER.encodeWithTag(it, 2, UpdateConfigItem(two))
            INT32.encodeWithTag(it, 1, 0)
            UpdateConfigItem.ADAPTER.encodeWithTag(it, 2, UpdateConfigItem(one))
        })
        assertEquals(listOf(two, one), response.item_list.map { it.unknownFields() })
    }

    @Test
    fun mapEntriesMergeAndLaterKeyWins() {
        // A map adapter writes each entry as its own tag-4 record.
        val params = ProtoAdapter.newMapAdapter(STRING, STRING)
        val request = CheckUpdateConfigRequest.ADAPTER.decode(wire {
            params.encodeWithTag(it, 4, mapOf("a" to "1", "b" to "2"))
            STRING.encodeWithTag(it, 2, "p")
            params.encodeWithTag(it, 4, mapOf("c" to "3"))
            params.encodeWithTag(it, 4, mapOf("a" to "4"))
        })
        // Entries from separate records merge, and the later "a" to "4" replaces "1".
        assertEquals(mapOf("a" to "4", "b" to "2", "c" to "3"), request.custom_params)
    }

    @Test
    fun toStringLeavesOutNullsAndEmptyLists() {
        // An empty custom_params is left out just like nulls, so the request prints as {}.
        assertEquals("CheckUpdateConfigRequest{}", CheckUpdateConfigRequest(custom_params = emptyMap()).toString())
        // version=0 prints because zero is not null; a SystemCondition with nothing set prints as
        // {}; the null second field is omitted.
        assertEquals("CheckUpdateConfigRequest{item_list=[CheckUpdateConfigItem{version=0}], " +
                "system_condition=SystemCondition{}, custom_params={k=v}}",
                CheckUpdateConfigRequest(listOf(CheckUpdateConfigItem(version = 0)), null,
                        SystemCondition(), mapOf("k" to "v")).toString())
        assertEquals("CheckUpdateConfigItem{}", CheckUpdateConfigItem().toString())
        assertEquals("CheckUpdateConfigResponse{}", CheckUpdateConfigResponse().toString())
        // error_code=0 prints while the null product_id is omitted.
        assertEquals("CheckUpdateConfigResponse{error_code=0, item_list=[UpdateConfigItem{}], product_max_version=3}",
                CheckUpdateConfigResponse(0, listOf(UpdateConfigItem()), null, 3).toString())
    }
}
