package com.melretor.aipal.data

import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * java.time.Instant serializer producing ISO-8601 UTC timestamps without
 * fractional seconds. Parsing also accepts offset date-times and falls back
 * to the epoch when the text can't be read.
 */
object InstantIso8601Serializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeString(format(value))

    override fun deserialize(decoder: Decoder): Instant = parse(decoder.decodeString())

    /**
     * Sub-second parts are dropped, so 12:00:00.789Z is written as 12:00:00Z and milliseconds
     * don't survive a round trip.
     */
    fun format(value: Instant): String =
        DateTimeFormatter.ISO_INSTANT.format(value.truncatedTo(ChronoUnit.SECONDS))

    /**
     * Offsets such as +08:00 are converted to UTC. Unreadable text yields the epoch instead of
     * throwing, so one bad field doesn't fail the whole decode.
     */
    fun parse(raw: String): Instant =
        runCatching { Instant.parse(raw) }
            .recoverCatching { OffsetDateTime.parse(raw, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant() }
            .getOrElse { Instant.EPOCH }
}
