/*
 * Combines third-party imports and the current shelf into one book list without making duplicate
 * copies of a book, and gives each book a weight tier. Both merges copy the input list and find an
 * existing book through maps from keys to list positions. They then either overlay onto that book
 * or append a new one, and keep the maps current so later items in the same batch can match
 * earlier ones. mergeShelf also drops shelf bindings whose shelf book is gone.
 */
package com.melretor.aipal.library

import com.melretor.aipal.data.BookLibraryItem

/** 统一书库合并算法——纯函数。 */
object LibraryMerge {

    /**
     * 三方导入合入统一书库。匹配顺序：
     * 1) 豆瓣 subject id（仅豆瓣来源）；2) 已有源绑定同一 sourceKind+ref（幂等重导）；3) 归一化标题。
     * 匹配到则"叠加"：不复制、不制造"同书多副本"；命中 userEditedAt 的不覆写用户偏好；
     * 否则新建一本。
     */
    fun mergeImported(current: List<LibraryBook>, imported: List<ImportedShelfItem>): List<LibraryBook> {
        val books = current.toMutableList()
        val index = Index(books)
        for (item in imported) {
            val kind = if (item.source == ImportedShelfItem.Source.DOUBAN) {
                BookSource.Kind.DOUBAN
            } else {
                BookSource.Kind.MANUAL // 非豆瓣来源走 manual 绑定
            }
            // Lookup stops at the first hit: the Douban id (Douban items only), then the
            // kind#externalID binding key, then the normalized title. A Douban item whose id is
            // unknown but whose title matches an existing book merges into that book.
            val position = (if (item.source == ImportedShelfItem.Source.DOUBAN) index.byDoubanID[item.externalID] else null)
                ?: index.bySourceKey["$kind#${item.externalID}"]
                ?: index.byNormTitle[TitleNormalizer.normalize(item.title)]

            if (position != null) {
                var book = books[position]
                // 回填豆瓣 id：后续重导才能按 id 免误合并
                if (item.source == ImportedShelfItem.Source.DOUBAN && book.doubanSubjectID == null) {
                    book = book.copy(doubanSubjectID = item.externalID)
                }
                // 绑定本次来源
                val binding = BookSource(kind = kind, ref = item.externalID)
                if (binding !in book.sources) {
                    book = book.copy(sources = book.sources + binding)
                }
                // userEditedAt 护栏：用户手改过则只追加不覆写偏好
                if (book.userEditedAt == null) {
                    book = book.copy(
                        status = item.status,
                        myRating = item.rating,
                        myComment = item.comment,
                        markDate = item.markDate,
                    )
                }
                if (book.authorPub.isEmpty()) book = book.copy(authorPub = item.authorPub) // 元数据只补空
                books[position] = book
                index.register(books, position) // 后续同批条目能命中本轮更新后的绑定
            } else {
                val doubanId = if (item.source == ImportedShelfItem.Source.DOUBAN) item.externalID else null
                books += LibraryBook(
                    title = item.title,
                    authorPub = item.authorPub,
                    doubanSubjectID = doubanId,
                    sources = listOf(BookSource(kind = kind, ref = item.externalID)),
                    status = item.status,
                    myRating = item.rating,
                    myComment = item.comment,
                    markDate = item.markDate,
                )
                // The new book is registered so a later item in this batch with the same title or
                // binding stacks onto it instead of creating a second copy.
                index.register(books, books.size - 1)
            }
        }
        return books
    }

    /** 书架同步入统一书库。 */
    fun mergeShelf(current: List<LibraryBook>, shelfBooks: List<BookLibraryItem>): List<LibraryBook> {
        val books = current.toMutableList()
        // normIndex keeps the first book for each normalized title, and shelfRefIndex keeps the
        // last book bound to each shelf id.
        val normIndex = mutableMapOf<String, Int>()
        val shelfRefIndex = mutableMapOf<String, Int>()
        books.forEachIndexed { i, book ->
            normIndex.putIfAbsent(TitleNormalizer.normalize(book.title), i)
            book.sources.forEach { s ->
                if (s.kind == BookSource.Kind.SHELF) shelfRefIndex[s.ref] = i
            }
        }
        // 1) 先清旧书架源：书若从当前书架消失，别留孤儿绑定把 hasShelfSource 永久卡 true
        //    （那样 tier 永锁 100）。重导后绑定按本轮现状重建。
        val validShelfIDs = shelfBooks.map { it.id }.toSet()
        // shelfRefIndex entries for pruned ids do no harm, because only ids from shelfBooks are
        // looked up.
        for (i in books.indices) {
            val book = books[i]
            if (book.sources.any { it.kind == BookSource.Kind.SHELF }) {
                books[i] = book.copy(
                    sources = book.sources.filterNot { it.kind == BookSource.Kind.SHELF && it.ref !in validShelfIDs },
                )
            }
        }
        // 2) 当前书架全员按源压进绑定（已在→叠加为第二源；缺失→新建）
        shelfBooks.forEach { book ->
            val binding = BookSource(kind = BookSource.Kind.SHELF, ref = book.id)
            // The shelf id wins over the title. For example, shelf book s1 titled 《Foo》 reuses the
            // book bound to s1, or else the first book whose title normalizes to foo.
            val position = shelfRefIndex[book.id] ?: normIndex[TitleNormalizer.normalize(book.title)]
            if (position != null) {
                val registered = books[position]
                if (binding !in registered.sources) {
                    val cleaned = registered.sources.filterNot { it.kind == BookSource.Kind.SHELF } // 书↔源 1:1
                    books[position] = registered.copy(sources = cleaned + binding)
                }
            } else {
                books += LibraryBook(
                    title = book.title,
                    authorPub = book.authors,
                    sources = listOf(binding),
                )
                normIndex[TitleNormalizer.normalize(book.title)] = books.size - 1
                shelfRefIndex[book.id] = books.size - 1
            }
        }
        return books
    }

    /** 单本权重：有书架源→100；有状态、评分或短评→10；其余 1。 */
    fun tierMultiplier(book: LibraryBook): Int = when {
        book.hasShelfSource -> 100
        book.status == null && book.myRating <= 0 && book.myComment.isEmpty() -> 1
        else -> 10
    }

    /**
     * Maps lookup keys to positions in the book list. Callers must register a position again after
     * changing the book at that position.
     */
    private class Index(books: List<LibraryBook>) {
        val byNormTitle = mutableMapOf<String, Int>()
        val byDoubanID = mutableMapOf<String, Int>()
        val bySourceKey = mutableMapOf<String, Int>()
        /**
         * Because books are registered in list order, a title keeps its earliest book, while
         * Douban id and binding keys point at the latest book that holds them.
         */
        init { books.indices.forEach { register(books, it) } }
        fun register(books: List<LibraryBook>, i: Int) {
            val b = books[i]
            byNormTitle.putIfAbsent(TitleNormalizer.normalize(b.title), i)
            b.doubanSubjectID?.let { byDoubanID[it] = i }
            b.sources.forEach { bySourceKey["${it.kind}#${it.ref}"] = i }
        }
    }
}
