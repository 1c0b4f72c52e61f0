package com.melretor.aipal.data

import android.net.Uri
import com.melretor.aipal.AyaApp
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * Imported-book library: a JSON index plus the actual book files and covers,
 * kept under the app's documents directory.
 */
object BookLibraryStore {
    private const val INDEX = "library-index.json"

    private val store = JsonFileStore(
        fileName = INDEX,
        serializer = ListSerializer(BookLibraryItem.serializer()),
        defaultValue = { emptyList() },
    )

    /**
     * The getter recreates the folder on every access, so callers can write into it straight away.
     */
    val booksDir: File get() = File(AyaFiles.documents, "Books").apply { mkdirs() }
    val coversDir: File get() = File(AyaFiles.documents, "Covers").apply { mkdirs() }

    suspend fun load(): List<BookLibraryItem> = store.load()
    suspend fun save(items: List<BookLibraryItem>) = store.save(items)
    suspend fun update(block: (List<BookLibraryItem>) -> List<BookLibraryItem>) = store.update(block)

    fun bookFile(item: BookLibraryItem): File = File(booksDir, item.relativePath)

    /** Resolve a cover's relative path to a file in the covers dir. */
    fun coverFile(relativePath: String): File = File(coversDir, relativePath)

    /**
     * Copy the picked document into the books dir and return a library entry
     * (not yet added to the index — the caller decides). The stored name is the
     * display name without its extension, plus a UUID to avoid clashes.
     */
    suspend fun importFile(uri: Uri, displayName: String): BookLibraryItem = withContext(Dispatchers.IO) {
        // Only the last path segment of the display name is kept, so separators in it never create
        // subfolders.
        val fileName = File(displayName).name
        // A name without a dot is treated as EPUB: "notes" gives base "notes" and ext "epub",
        // while "a.b.pdf" gives base "a.b" and ext "pdf".
        val ext = fileName.substringAfterLast('.', "").ifEmpty { "epub" }
        val base = fileName.substringBeforeLast('.', fileName)
        // For example, "Moby.epub" is stored as "Moby-<uuid>.epub", so importing the same name
        // twice keeps both copies.
        val relativePath = "$base-${UUID.randomUUID()}.$ext"
        val dest = File(booksDir, relativePath)
        // Rejects any name whose destination would not sit directly in the books dir; it fails
        // with the same message as an unreadable document.
        require(dest.canonicalFile.parentFile == booksDir.canonicalFile) { "无法读取所选文件" }
        // A null stream from the resolver fails the import instead of returning an entry.
        AyaApp.instance.contentResolver.openInputStream(uri)?.use { input ->
            dest.outputStream().use { output -> input.copyTo(output) }
        } ?: error("无法读取所选文件")
        BookLibraryItem(
            fileName = fileName,
            relativePath = relativePath,
            title = base,
            authors = "",
        )
    }

    /** Delete the stored file, its cover, any converted copies, and the index row. */
    suspend fun delete(item: BookLibraryItem): Unit = withContext(Dispatchers.IO) {
        // delete() results are ignored, so missing files never stop the index row from being
        // removed.
        bookFile(item).delete()
        item.thumbnailRelativePath?.let { coverFile(it).delete() }
        // Converted copies are stored next to the book with an extra suffix.
        listOf("epub", "v2.epub").forEach { ext -> File(booksDir, item.relativePath + "." + ext).delete() }
        // The row is matched by id, not path, and is removed only after the files.
        store.update { list -> list.filterNot { it.id == item.id } }
    }
}
