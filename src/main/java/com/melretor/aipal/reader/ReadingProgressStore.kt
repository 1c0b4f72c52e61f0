/*
 * publicationID is called first to derive a stable ID, and save, load and remove all reach Prefs
 * through the same storageKey for that ID.
 */
package com.melretor.aipal.reader

import android.util.Base64
import com.melretor.aipal.data.Prefs
import kotlin.text.Charsets
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/** Readium 阅读进度以 JSON Locator 保存；键使用 Base64 编码的书籍 ID。 */
object ReadingProgressStore {
    private const val KEY_PREFIX = "reader.progress.locator."

    /**
     * Tries the identifier first, then "title::" plus the title, then "href::" plus the first
     * reading-order href, then a constant. Books without identifiers that share a title therefore
     * share progress.
     */
    fun publicationID(publication: Publication): String {
        publication.metadata.identifier?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        publication.metadata.title?.trim()?.takeIf { it.isNotEmpty() }?.let { return "title::$it" }
        publication.readingOrder.firstOrNull()?.href?.toString()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return "href::$it" }
        return "unknown-publication"
    }

    fun save(locator: Locator, publicationID: String) {
        Prefs.putString(storageKey(publicationID), locator.toJSON().toString())
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed into a
     * Locator.
     */
    fun load(publicationID: String): Locator? {
        return Prefs.string(storageKey(publicationID))
            ?.let { runCatching { Locator.fromJSON(JSONObject(it)) }.getOrNull() }
    }

    fun remove(publicationID: String) {
        Prefs.remove(storageKey(publicationID))
    }

    private fun storageKey(publicationID: String): String {
        // NO_WRAP keeps the encoded key on one line with no trailing newline.
        val encoded = Base64.encodeToString(
            publicationID.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        return KEY_PREFIX + encoded
    }
}
