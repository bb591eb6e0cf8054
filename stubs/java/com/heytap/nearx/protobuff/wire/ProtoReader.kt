// Working replacement: the protobuf stream reader, handed on to Wire's (com.squareup.wire:wire-runtime-jvm).
package com.heytap.nearx.protobuff.wire

typealias ProtoReader = com.squareup.wire.ProtoReader
