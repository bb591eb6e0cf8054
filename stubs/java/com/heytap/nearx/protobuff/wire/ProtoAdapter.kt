// Working replacement: the message adapter base, built on Wire's ProtoAdapter (com.squareup.wire:wire-runtime-jvm),
// with the companion names the beans call (STRING, INT32, newMapAdapter).
package com.heytap.nearx.protobuff.wire

abstract class ProtoAdapter<E>(fieldEncoding: FieldEncoding, type: Class<*>) :
        com.squareup.wire.ProtoAdapter<E>(fieldEncoding, type) {

    // The beans mark no field as redacted, so there is nothing to strip.
    override fun redact(value: E): E = value

    companion object {
        @JvmField
        val STRING: com.squareup.wire.ProtoAdapter<String> = com.squareup.wire.ProtoAdapter.STRING

        @JvmField
        val INT32: com.squareup.wire.ProtoAdapter<Int> = com.squareup.wire.ProtoAdapter.INT32

        @JvmStatic
        fun <K, V> newMapAdapter(
                keyAdapter: com.squareup.wire.ProtoAdapter<K>,
                valueAdapter: com.squareup.wire.ProtoAdapter<V>
        ): com.squareup.wire.ProtoAdapter<Map<K, V>> =
                com.squareup.wire.ProtoAdapter.newMapAdapter(keyAdapter, valueAdapter)
    }
}
