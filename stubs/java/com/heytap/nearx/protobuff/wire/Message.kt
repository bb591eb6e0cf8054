// Working replacement: the message base class; it keeps the unknown fields that decode collected,
// so that encode can write them back. The beans hand it their adapter, which nothing here needs.
package com.heytap.nearx.protobuff.wire

import okio.ByteString

@Suppress("UNUSED_PARAMETER")
abstract class Message<M : Message<M>>(adapter: ProtoAdapter<M>, private val unknownFields: ByteString) {
    fun unknownFields(): ByteString = unknownFields
}
