package com.melretor.aipal.data

import com.melretor.aipal.AyaApp
import java.io.File

/**
 * File names for every storage backend, plus the shared documents root.
 */
object AyaFiles {
    /**
     * These names are stored under documents. Renaming one points its backend at a new path, and
     * the old file is left unread.
     */
    const val IMPORTED_SHELF = "imported-shelf.json"
    const val HIGHLIGHTS = "highlights.json"
    const val CO_READING_CHATS = "co-reading-chats.json"
    const val LLM_CALL_LOG = "llm-call-log.json"
    const val PAL_FEED = "pal-feed.json"
    const val TASTE_PROFILE = "taste-profile.json"
    const val STANCE_SEEDS = "pal-stance-seeds.json"
    const val BOOK_DOMAINS = "book-domains.json"
    const val LIBRARY_BOOKS = "library-books.json"

    const val DEEP_DIVE_DIR = "deepdive"

    /** Application documents root: the app's files directory. */
    val documents: File get() = AyaApp.instance.filesDir

    /**
     * This resolves through documents, which reads AyaApp.instance, so calling it before
     * Application.onCreate throws. It only builds the path and creates nothing, unlike dir.
     */
    fun file(name: String): File = File(documents, name)

    /** Directory `<documents>/<name>`, created if missing. */
    fun dir(name: String): File = File(documents, name).apply { mkdirs() }
}
