/*
 * Maps a library item to a readable file on the IO dispatcher. A missing file gives null, a
 * non-txt file is returned as is, and a txt file is swapped for an EPUB converted beside it and
 * cached for reuse.
 */
package com.melretor.aipal.reader

import android.util.Log
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReaderSourceResolver {

    suspend fun resolve(item: BookLibraryItem): File? = withContext(Dispatchers.IO) {
        val file = BookLibraryStore.bookFile(item)
        if (!file.exists()) return@withContext null

        // The extension check ignores case, so "BOOK.TXT" is also converted.
        if (file.extension.lowercase() == "txt") convertedEpub(item, file) else file
    }

    private fun convertedEpub(item: BookLibraryItem, txt: File): File? {
        val cached = File(txt.parentFile, item.relativePath + ".v2.epub")
        // The cache is reused only if it is non-empty and not older than the text file, so editing
        // the txt forces a new conversion.
        if (
            cached.exists() &&
            cached.length() > 0L &&
            cached.lastModified() >= txt.lastModified()
        ) {
            return cached
        }
        return runCatching {
            TxtToEpubConverter.convert(txt, cached, item.title, item.authors)
        }.onFailure {
            Log.e("MelreTor", "TXT 转 EPUB 失败:" + item.fileName, it)
            // Deletes any partial output so it is not later reused as a cache; the result is then
            // null.
            cached.delete()
        }.getOrNull()
    }
}
