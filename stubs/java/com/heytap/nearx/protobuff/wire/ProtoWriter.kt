// Working replacement: the protobuf stream writer, handed on to Wire's (com.squareup.wire:wire-runtime-jvm).
package com.heytap.nearx.protobuff.wire

typealias ProtoWriter = com.squareup.wire.ProtoWriter
