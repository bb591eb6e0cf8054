// Working replacement: the protobuf field encodings, handed on to Wire's (com.squareup.wire:wire-runtime-jvm).
package com.heytap.nearx.protobuff.wire

typealias FieldEncoding = com.squareup.wire.FieldEncoding
