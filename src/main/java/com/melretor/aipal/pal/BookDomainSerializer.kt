/*
 * Encodes a BookDomain as a plain string holding its rawValue, and decodes by looking that string
 * up through fromRaw.
 */
package com.melretor.aipal.pal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BookDomainSerializer : KSerializer<BookDomain> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BookDomain", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BookDomain) {
        encoder.encodeString(value.rawValue)
    }

    override fun deserialize(decoder: Decoder): BookDomain {
        val raw = decoder.decodeString()
        // An unrecognised string decodes to OTHER instead of throwing, so stored data with an
        // unknown domain still loads.
        return BookDomain.fromRaw(raw) ?: BookDomain.OTHER
    }
}
