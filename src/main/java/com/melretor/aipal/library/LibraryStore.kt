/*
 * Keeps the unified book collection as one JSON-backed list, and every change goes through
 * store.update, which takes the whole list and returns its replacement. allBooks and
 * allBooksIncludingDeleted first merge in the full BookLibraryStore data, and every other read is
 * built on allBooks, so any read also writes. Deleted books stay in the list with isDeleted set,
 * and only allBooks and the lookups built on it hide them. Edits match books by id, insertIfAbsent
 * and book match by shelfExternalID, and external matches and resource upserts match by normalized
 * title.
 */
package com.melretor.aipal.library

import com.melretor.aipal.data.AyaFiles
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.data.JsonFileStore
import java.time.Instant
import kotlinx.serialization.builtins.ListSerializer

/**
 * 统一书库的持久化中心。读取时先与 [BookLibraryStore] 合并一次，故读方法为 suspend。
 */
object LibraryStore {
    private val store = JsonFileStore<List<LibraryBook>>(
        AyaFiles.LIBRARY_BOOKS,
        ListSerializer(LibraryBook.serializer()),
        { emptyList() },
    )

    /** 未删部分的全量：先跟 [BookLibraryStore] 合一次。 */
    suspend fun allBooks(): List<LibraryBook> {
        syncShelf()
        // isDeleted is nullable, so `!= true` keeps both false and null, and restored books carry
        // null.
        return store.load().filter { it.isDeleted != true }
    }

    /** 含回收站全量。先跟 [BookLibraryStore] 合一次。 */
    suspend fun allBooksIncludingDeleted(): List<LibraryBook> {
        syncShelf()
        return store.load()
    }

    /** 用户可见的导入书，按「未删部分」派生。 */
    suspend fun shelfItems(): List<ImportedShelfItem> = allBooks().map { it.asShelfItem }

    /** 按 shelfExternalID 取一本未删书。 */
    suspend fun book(externalID: String): LibraryBook? = allBooks().firstOrNull { it.shelfExternalID == externalID }

    /** 按 shelf 来源的 ref 取未删书（**仅**挂 shelf 来源者）。 */
    suspend fun bookByShelfRef(ref: String): LibraryBook? = allBooks().firstOrNull { book ->
        book.sources.any { it.kind == BookSource.Kind.SHELF && it.ref == ref }
    }

    /** 更新一本书（按 id 匹配）；写入时刷新 userEditedAt。 */
    suspend fun update(book: LibraryBook) {
        // Only update refreshes userEditedAt. delete, restore and the other setters leave it
        // unchanged. An unknown id changes nothing.
        store.update { list -> list.map { if (it.id == book.id) book.copy(userEditedAt = Instant.now()) else it } }
    }

    /** 进回收站：置 isDeleted。 */
    suspend fun delete(bookID: String) {
        // Only a flag is set and the entry keeps its sources, so insertIfAbsent still treats a
        // deleted book's shelfExternalID as present.
        store.update { list -> list.map { if (it.id == bookID) it.copy(isDeleted = true) else it } }
    }

    /** 从回收站还原：isDeleted 置 null（JSON 里消失）。 */
    suspend fun restore(bookID: String) {
        // Ids not in the list map through unchanged, so restoring a missing id changes nothing.
        store.update { list -> list.map { if (it.id == bookID) it.copy(isDeleted = null) else it } }
    }

    /** 「只添新、不删旧」：shelfExternalID 已在册则跳过，否则追加到合集末尾。 */
    suspend fun insertIfAbsent(book: LibraryBook) {
        store.update { list ->
            if (list.any { it.shelfExternalID == book.shelfExternalID }) list
            else list + book
        }
    }

    /** 标记/清除 needs-review。 */
    suspend fun setNeedsReview(bookID: String, value: Boolean?) {
        store.update { list ->
            list.map { if (it.id == bookID) it.copy(needsReview = value) else it }
        }
    }

    /** 写入豆瓣评分/封面 URL。null 不覆盖。 */
    suspend fun setDoubanMeta(bookID: String, score: Double?, coverURL: String?) {
        store.update { list ->
            list.map {
                // return@map hands back this book untouched, so only the book with the matching id
                // is rebuilt.
                if (it.id != bookID) return@map it
                // Example: score 8.1 with coverURL null sets doubanScore to 8.1 and keeps the
                // stored cover.
                it.copy(
                    doubanScore = score ?: it.doubanScore,
                    coverURLString = coverURL ?: it.coverURLString,
                )
            }
        }
    }

    /** 追加来源；已含同一来源则不重复追加。 */
    suspend fun addSource(source: BookSource, bookID: String) {
        store.update { list ->
            list.map {
                // contains relies on BookSource equality, so an equal source already on this book
                // is not appended a second time.
                if (it.id == bookID && !it.sources.contains(source))
                    it.copy(sources = it.sources + source)
                else it
            }
        }
    }

    /** 摘除指定 kind 的全部来源。 */
    suspend fun removeSource(kind: BookSource.Kind, bookID: String) {
        // Every source of this kind is removed, and the book is kept even if no sources remain,
        // unlike in clearResourceEntries.
        store.update { list ->
            list.map { if (it.id == bookID) it.copy(sources = it.sources.filter { s -> s.kind != kind }) else it }
        }
    }

    /** 豆瓣匹配应用：doubanSubjectID 仅缺失时写入，其余见 [applyExternalMatch]。 */
    suspend fun applyDoubanMatch(
        normalizedTitle: String,
        subjectID: String,
        doubanTitle: String,
        author: String?,
        coverURL: String?,
    ) = applyExternalMatch(normalizedTitle, doubanTitle, author, coverURL) { book ->
        book.copy(doubanSubjectID = book.doubanSubjectID ?: subjectID)
    }

    /** Goodreads 匹配应用：goodreadsID 仅缺失时写入；rating 为 null 时保留原评分。其余见 [applyExternalMatch]。 */
    suspend fun applyGoodreadsMatch(
        normalizedTitle: String,
        bookID: String,
        grTitle: String,
        author: String?,
        coverURL: String?,
        rating: Double?,
    ) = applyExternalMatch(normalizedTitle, grTitle, author, coverURL) { book ->
        book.copy(
            goodreadsID = book.goodreadsID ?: bookID,
            goodreadsScore = rating ?: book.goodreadsScore,
        )
    }

    /**
     * 对规范化书名命中的第一本书：应用外部 id，**仅无封面时**填封面、**author 为空时**填作者、
     * 外部标题与本地书名兼容时改用外部标题，并清 **needsReview**。未命中则不变。
     */
    private suspend fun applyExternalMatch(
        normalizedTitle: String,
        externalTitle: String,
        author: String?,
        coverURL: String?,
        applyIDs: (LibraryBook) -> LibraryBook,
    ) {
        store.update { list ->
            val idx = list.indexOfFirst { TitleNormalizer.normalize(it.title) == normalizedTitle }
            // Only the first title match is changed, and later books with the same normalized
            // title keep their data; with no match the list is returned as is.
            if (idx < 0) return@update list
            var b = applyIDs(list[idx])
            // A cover is filled only when the stored one is null, so a stored empty string counts
            // as present.
            if (b.coverURLString == null && !coverURL.isNullOrEmpty()) b = b.copy(coverURLString = coverURL)
            if (!author.isNullOrEmpty() && b.authorPub.isEmpty()) b = b.copy(authorPub = author)
            // 外部标题与本地书名双向包含才采用，挡住匹配到另一部不同名作品的情况
            val local = TitleNormalizer.normalize(b.title)
            val official = TitleNormalizer.normalize(externalTitle)
            // Example: if the local title normalizes to "abc" and the external title to "abcd",
            // the local one is contained, so the external title is taken. An empty normalized
            // external title is never taken, while an empty local one accepts any external title.
            if (official.isNotEmpty() && (local.contains(official) || official.contains(local))) {
                b = b.copy(title = externalTitle)
            }
            // needsReview is cleared on every match, even when no title, cover or author changed.
            b = b.copy(needsReview = null)
            val next = list.toMutableList()
            next[idx] = b
            next
        }
    }

    /**
     * 按规范化书名并入：命中则**追加来源（已含则跳过）+ authorPub 为空时填补**；
     * 否则新建 `sources = [source]` 的条目。
     */
    suspend fun upsertResourceBook(title: String, authorPub: String = "", source: BookSource) {
        // The title is normalized once, outside update, and compared with each stored title's
        // normalized form.
        val norm = TitleNormalizer.normalize(title)
        store.update { list ->
            val idx = list.indexOfFirst { TitleNormalizer.normalize(it.title) == norm }
            if (idx < 0) {
                // Deleted books also take part in the title lookup, so a deleted book with the
                // same title gains the source and no new entry is added.
                list + LibraryBook(title = title, authorPub = authorPub, sources = listOf(source))
            } else {
                var b = list[idx]
                if (!b.sources.contains(source)) b = b.copy(sources = b.sources + source)
                if (b.authorPub.isEmpty() && authorPub.isNotEmpty()) b = b.copy(authorPub = authorPub)
                val next = list.toMutableList()
                next[idx] = b
                next
            }
        }
    }

    /** 清除全部 Kind.RESOURCE 来源；清完**没有来源**的条目丢弃。 */
    suspend fun clearResourceEntries() {
        store.update { list ->
            var out = list.map { b -> b.copy(sources = b.sources.filter { it.kind != BookSource.Kind.RESOURCE }) }
            // Sources are filtered first, then books left without any are dropped, which also
            // removes books that had no sources before the call.
            out = out.filter { it.sources.isNotEmpty() }
            out
        }
    }

    /** 把导入书架合入书库；无导入书时跳过。 */
    suspend fun syncImported() {
        val imported = ImportedShelfStore.load()
        // An empty import list returns before any write.
        if (imported.isEmpty()) return
        store.update { LibraryMerge.mergeImported(it, imported) }
    }

    /** 跟 [BookLibraryStore] 拉全量做一次合并。 */
    private suspend fun syncShelf() {
        val shelf = BookLibraryStore.load()
        // Runs before each full read, so every read costs a shelf load plus a write of the merged
        // list.
        store.update { list -> LibraryMerge.mergeShelf(list, shelf) }
    }
}
