package com.melretor.aipal.demo

import com.melretor.aipal.AyaApp
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.data.Prefs
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Puts the bundled demo books (assets/demo/) on the shelf on the first launch only, so a demo
 * book the user deletes stays deleted.
 */
object DemoBooks {
    private const val KEY_SEEDED = "demo.seeded"
    private const val ASSET_DIR = "demo"

    /** Copy every demo asset into the books dir and add its index rows; later calls do nothing. */
    suspend fun seedIfNeeded() {
        if (Prefs.bool(KEY_SEEDED)) return
        val items = withContext(Dispatchers.IO) {
            val assets = AyaApp.instance.assets
            assets.list(ASSET_DIR).orEmpty().sorted().map { fileName ->
                // Stored as "<base>-<uuid>.<ext>", the same naming as BookLibraryStore.importFile.
                val ext = fileName.substringAfterLast('.', "").ifEmpty { "epub" }
                val base = fileName.substringBeforeLast('.', fileName)
                val relativePath = "$base-${UUID.randomUUID()}.$ext"
                assets.open("$ASSET_DIR/$fileName").use { input ->
                    File(BookLibraryStore.booksDir, relativePath).outputStream().use { input.copyTo(it) }
                }
                BookLibraryItem(fileName = fileName, relativePath = relativePath, title = base, authors = "")
            }
        }
        if (items.isNotEmpty()) BookLibraryStore.update { it + items }
        // Set only after the rows are saved.
        Prefs.putBool(KEY_SEEDED, true)
    }
}
