/*
 * Holds one saved passage from a book, with a serialized locator, an optional chapter title and
 * progression, and its creation time.
 */
package com.melretor.aipal.reader

import com.melretor.aipal.data.InstantIso8601Serializer
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Unless they are passed in, id defaults to a random UUID and createdAt to the current instant.
 */
@Serializable
data class Highlight(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val locatorJSON: String,
    val chapterTitle: String? = null,
    val progression: Double? = null,
    @Serializable(with = InstantIso8601Serializer::class)
    val createdAt: Instant = Instant.now(),
)
