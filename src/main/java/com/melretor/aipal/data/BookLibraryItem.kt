package com.melretor.aipal.data

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A book on the shelf. Stores a **path relative to the documents directory**, not an
 * absolute one.
 */
@Serializable
data class BookLibraryItem(
    val id: String = UUID.randomUUID().toString(),
    val fileName: String,        // “subv.epub”
    val relativePath: String,    // “Books/subv.epub”
    var title: String,
    var authors: String,
    var thumbnailRelativePath: String? = null,
    var isFavorite: Boolean = false,
    @Serializable(with = InstantIso8601Serializer::class)
    val createdAt: Instant = Instant.now(),
) {
    /** File extension in upper case; "EPUB" when there is none. */
    val format: String
        get() = relativePath.substringAfterLast('.', "").uppercase().ifEmpty { "EPUB" }
}
