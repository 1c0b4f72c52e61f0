/*
 * Keeps every book's highlights in one JSON file, as a map from book key to that book's list, read
 * through load and changed through update.
 */
package com.melretor.aipal.reader

import com.melretor.aipal.data.AyaFiles
import com.melretor.aipal.data.JsonFileStore
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object HighlightStore {
    private val store =
        JsonFileStore(
            fileName = AyaFiles.HIGHLIGHTS,
            serializer = MapSerializer(String.serializer(), ListSerializer(Highlight.serializer())),
            defaultValue = { emptyMap<String, List<Highlight>>() },
        )

    /**
     * A highlight with no progression sorts as 0.0, so it comes first; an unknown key yields an
     * empty list.
     */
    suspend fun highlights(bookKey: String): List<Highlight> =
        store.load()[bookKey].orEmpty().sortedBy { it.progression ?: 0.0 }

    suspend fun add(highlight: Highlight, bookKey: String) {
        // Adding the pair replaces that key's entry with the old list plus the new highlight,
        // creating the list if absent.
        store.update { all -> all + (bookKey to all[bookKey].orEmpty() + highlight) }
    }

    suspend fun remove(id: String, bookKey: String) {
        // An unknown book key is still written back, with an empty list.
        store.update { all -> all + (bookKey to all[bookKey].orEmpty().filterNot { it.id == id }) }
    }

    /** Most recent highlight texts across every book. */
    suspend fun recentTexts(limit: Int = 40): List<String> =
        store.load().values.flatten()
            .sortedByDescending { it.createdAt }
            .take(limit)
            .map { it.text }
}
