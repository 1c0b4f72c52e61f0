/*
 * Tests how the library data layer merges, stores and edits books. It covers BookLibraryStore
 * shelf rows, ImportedShelfStore rows and LibraryStore books, which the tests join through
 * syncImported. Most tests write through the stores, call restartProcess(), then read back, so
 * they check what is read back after the restart as well as what is in memory. all() uses
 * allBooksIncludingDeleted() so that deleted books stay visible to the assertions. allBooks() is
 * used where hiding them is the point. LibraryMerge.mergeImported is tested as a pure function on
 * lists. tierMultiplier comes out as 1, 10 or 100 in these tests, depending on shelf binding and
 * user marks.
 */
package com.melretor.aipal

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.AyaFiles
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.library.BookSource
import com.melretor.aipal.library.BookSource.Kind
import com.melretor.aipal.library.ImportedShelfItem
import com.melretor.aipal.library.ImportedShelfItem.Source
import com.melretor.aipal.library.ImportedShelfItem.Status
import com.melretor.aipal.library.ImportedShelfStore
import com.melretor.aipal.library.LibraryBook
import com.melretor.aipal.library.LibraryMerge
import com.melretor.aipal.library.LibraryStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LibraryDataTest {
    @Before fun fresh() = freshInstall()

    /**
     * Builds only the index row; fileName and relativePath are both the title plus ".epub".
     */
    private fun shelf(title: String, authors: String = "") =
        BookLibraryItem(fileName = "$title.epub", relativePath = "$title.epub", title = title, authors = authors)

    /**
     * Defaults to WISH with rating 0 and an empty comment and author, so each test sets only the
     * fields it checks.
     */
    private fun item(source: Source, ext: String, title: String, status: Status = Status.WISH, rating: Int = 0, comment: String = "", author: String = "") =
        ImportedShelfItem(source = source, externalID = ext, title = title, authorPub = author, status = status, rating = rating, comment = comment)

    private fun all() = runBlocking { LibraryStore.allBooksIncludingDeleted() }
    /**
     * single() throws when the title is missing or repeated, so every lookup also checks that the
     * title is unique.
     */
    private fun named(title: String) = all().single { it.title == title }

    @Test fun anImportedShelfMergesWithTheShelfIntoOneLibrary() = runBlocking {
        val onShelf = shelf("三体", "刘慈欣")
        BookLibraryStore.update { it + onShelf }
        // Both rows are new to the imported shelf, so both count as added and none as updated.
        val result = ImportedShelfStore.merge(listOf(
            item(Source.DOUBAN, "123", "《三体》", Status.READ, rating = 5, comment = "好"),
            item(Source.GOODREADS, "gr1", "Dune"),
        ))
        assertEquals(ImportedShelfStore.MergeResult(added = 2, updated = 0), result)
        LibraryStore.syncImported()
        restartProcess()

        // The destructuring relies on allBooks() returning exactly these two books in this order.
        val (threeBody, dune) = LibraryStore.allBooks()
        // The imported "《三体》" is bound to the shelf's "三体" despite the brackets, and the imported
        // title is what is shown.
        assertEquals("《三体》", threeBody.title)
        // The Douban source comes first and the shelf binding second; this order is part of what
        // is checked.
        assertEquals(listOf(BookSource(Kind.DOUBAN, "123"), BookSource(Kind.SHELF, onShelf.id)), threeBody.sources)
        assertEquals(listOf("123", Status.READ, 5, "好"), listOf(threeBody.shelfExternalID, threeBody.status, threeBody.myRating, threeBody.myComment))
        assertEquals(100, LibraryMerge.tierMultiplier(threeBody))
        // A Goodreads row is recorded as a MANUAL source with its external id. Without a shelf
        // binding, its tier is 10, not 100.
        assertEquals(listOf(BookSource(Kind.MANUAL, "gr1")), dune.sources)
        assertEquals("gr1", dune.shelfExternalID)
        assertEquals(10, LibraryMerge.tierMultiplier(dune))
    }

    @Test fun importedItemsMatchByDoubanIdThenBindingThenTitleWithinOneBatch() {
        val a = LibraryBook(title = "Alpha", doubanSubjectID = "d1")
        val b = LibraryBook(title = "Beta", sources = listOf(BookSource(Kind.MANUAL, "m1")))
        val c = LibraryBook(title = "Gamma", authorPub = "Kept")
        // The rows are applied in order. The fourth row backfills d9 onto Gamma by title, so the
        // fifth row finds Gamma by id instead of adding "Renamed".
        val out = LibraryMerge.mergeImported(listOf(a, b, c), listOf(
            item(Source.DOUBAN, "d1", "Gamma", Status.READ),              // id beats title
            item(Source.WEREAD, "m1", "Alpha", Status.READING),           // binding beats title
            item(Source.WEREAD, "d1", "Zeta"),                            // a non-Douban id is no Douban id
            item(Source.DOUBAN, "d9", "《gamma》", author = "New"),        // title; backfills d9
            item(Source.DOUBAN, "d9", "Renamed", Status.READ, rating = 4), // now hits by the new id
            item(Source.GOODREADS, "g1", "New Book"),
            item(Source.GOODREADS, "g1", "New Book", Status.READ),        // same batch: no second copy
        ))
        // The existing books keep their order first; new books follow in the order they arrived.
        assertEquals(listOf("Alpha", "Beta", "Gamma", "Zeta", "New Book"), out.map { it.title })
        assertEquals(listOf(BookSource(Kind.DOUBAN, "d1")), out[0].sources)
        assertEquals(Status.READ, out[0].status)
        assertEquals(listOf(BookSource(Kind.MANUAL, "m1")), out[1].sources)
        assertEquals(Status.READING, out[1].status)
        assertEquals("d9", out[2].doubanSubjectID)
        assertEquals(listOf(BookSource(Kind.DOUBAN, "d9")), out[2].sources)
        // The fourth row's author "New" did not replace Gamma's "Kept". Gamma's title also stays
        // "Gamma", while status and rating come from the fifth row.
        assertEquals(listOf("Kept", Status.READ, 4), listOf(out[2].authorPub, out[2].status, out[2].myRating))
        assertNull(out[3].doubanSubjectID)
        // Zeta is a new book: the WeRead id d1 becomes a MANUAL source, and no Douban id is set.
        assertEquals(listOf(BookSource(Kind.MANUAL, "d1")), out[3].sources)
        assertEquals(Status.READ, out[4].status)
    }

    @Test fun aUserEditedBookKeepsItsMarksAcrossReimportAndRestart() = runBlocking {
        BookLibraryStore.update { it + shelf("Dune") + shelf("Emma") }
        val dune = LibraryStore.allBooks().first { it.title == "Dune" }
        LibraryStore.update(dune.copy(status = Status.WISH, myRating = 2, myComment = "mine"))
        // Updating an id the store does not hold adds nothing, as the final count of 2 confirms.
        LibraryStore.update(LibraryBook(title = "Ghost"))  // unknown id: nothing added
        restartProcess()
        ImportedShelfStore.merge(listOf(
            item(Source.DOUBAN, "7", "Dune", Status.READ, rating = 5, comment = "theirs", author = "Herbert"),
            item(Source.DOUBAN, "8", "Emma", Status.READ, rating = 3),
        ))
        LibraryStore.syncImported()

        val edited = named("Dune")
        // Dune's user marks beat the import's READ, 5 and "theirs". Its missing Douban id and
        // author are still filled in.
        assertEquals(listOf(Status.WISH, 2, "mine"), listOf(edited.status, edited.myRating, edited.myComment))
        assertEquals(listOf("7", "Herbert"), listOf(edited.doubanSubjectID, edited.authorPub))
        assertTrue(edited.sources.contains(BookSource(Kind.DOUBAN, "7")))
        // Emma had no user edits, so it takes the imported status and rating.
        assertEquals(listOf(Status.READ, 3), named("Emma").let { listOf(it.status, it.myRating) })
        assertEquals(2, all().size)
    }

    @Test fun importedShelfMergeRefreshesByKeyAndKeepsOldValuesForEmptyFields() = runBlocking {
        ImportedShelfStore.merge(listOf(item(Source.DOUBAN, "1", "Old", Status.WISH, rating = 4, comment = "c", author = "A")))
        // Rows are keyed by source and external id. DOUBAN "1" updates the existing row, and
        // GOODREADS "1" is a separate new row.
        val r = ImportedShelfStore.merge(listOf(
            item(Source.DOUBAN, "1", "New", Status.READ),
            item(Source.GOODREADS, "1", "Other"),
        ))
        assertEquals(ImportedShelfStore.MergeResult(added = 1, updated = 1), r)
        restartProcess()
        val (first, second) = ImportedShelfStore.load()
        // The title and status are replaced. The empty comment and author keep "c" and "A", but
        // the rating becomes 0 rather than keeping 4.
        assertEquals(listOf("New", Status.READ, 0, "c", "A"), listOf(first.title, first.status, first.rating, first.comment, first.authorPub))
        assertEquals(Source.GOODREADS, second.source)
    }

    /**
     * Deleting hides the book from allBooks() while all() still holds it flagged as deleted. That
     * flagged row blocks "Twin", which has the same MANUAL m1 source.
     */
    @Test fun recycleBinHidesRestoresAndStillBlocksReinsertion() = runBlocking {
        val book = LibraryBook(title = "Kept", sources = listOf(BookSource(Kind.MANUAL, "m1")))
        LibraryStore.insertIfAbsent(book)
        LibraryStore.delete(book.id)
        restartProcess()
        assertTrue(LibraryStore.allBooks().isEmpty())
        assertEquals(true, all().single().isDeleted)
        LibraryStore.insertIfAbsent(LibraryBook(title = "Twin", sources = listOf(BookSource(Kind.MANUAL, "m1"))))
        assertEquals(listOf("Kept"), all().map { it.title })

        LibraryStore.restore(book.id)
        assertEquals(listOf(book.id), LibraryStore.allBooks().map { it.id })
        // After restore, userEditedAt is null and the written file no longer contains the
        // isDeleted key.
        assertNull(LibraryStore.allBooks().single().userEditedAt)
        assertFalse(AyaFiles.file(AyaFiles.LIBRARY_BOOKS).readText().contains("isDeleted"))
        // "Other" has no sources, so nothing blocks it and it joins the restored book.
        LibraryStore.insertIfAbsent(LibraryBook(title = "Other"))
        assertEquals(listOf("Kept", "Other"), LibraryStore.allBooks().map { it.title })
    }

    @Test fun externalMatchesFillOnlyWhatIsMissingAndClearReview() = runBlocking {
        LibraryStore.insertIfAbsent(LibraryBook(title = "三体全集"))
        val id = all().single().id
        LibraryStore.setNeedsReview(id, true)
        assertEquals(true, all().single().needsReview)

        // The first argument names the book to match. "不存在" finds nothing, so no field changes and
        // review stays flagged.
        LibraryStore.applyDoubanMatch("不存在", "s0", "不存在", "X", "http://x")  // no hit: unchanged
        assertEquals(listOf(null, null, true), all().single().let { listOf(it.doubanSubjectID, it.coverURLString, it.needsReview) })
        LibraryStore.applyDoubanMatch("三体全集", "s1", "三体", "刘慈欣", "http://c1")
        // Once s1 is set, a match proposing a different title ("球状闪电") changes nothing.
        LibraryStore.applyDoubanMatch("三体", "s2", "球状闪电", "别人", "http://c2")  // incompatible title
        LibraryStore.applyGoodreadsMatch("三体", "g1", "", null, "", 4.1)
        // Only the first Goodreads match fills goodreadsID and the 4.1 score; g2 does not replace
        // them. Likewise, the later null does not clear the 8.8 Douban score.
        LibraryStore.applyGoodreadsMatch("三体", "g2", "The Three Body", "", null, null)
        LibraryStore.setDoubanMeta(id, 8.8, null)
        LibraryStore.setDoubanMeta(id, null, null)

        val b = all().single()
        assertEquals(listOf("三体", "刘慈欣", "s1", "http://c1"), listOf(b.title, b.authorPub, b.doubanSubjectID, b.coverURLString))
        assertEquals(listOf("g1", 4.1, 8.8), listOf(b.goodreadsID, b.goodreadsScore, b.doubanScore))
        // After the successful matches, needsReview reads null, not false.
        assertNull(b.needsReview)
    }

    @Test fun sourcesAndResourceBooksAreAddedOnceAndClearedByKind() = runBlocking {
        val bare = LibraryBook(title = "Bare")
        LibraryStore.insertIfAbsent(bare)
        val res1 = BookSource(Kind.RESOURCE, "r1")
        // "《Bare》" binds to the existing "Bare" and fills its empty author. The repeat with the
        // same source neither adds a second r1 nor replaces "Author".
        LibraryStore.upsertResourceBook("《Bare》", "Author", res1)
        LibraryStore.upsertResourceBook("Bare", "Other", res1)
        LibraryStore.upsertResourceBook("Only Resource", source = BookSource(Kind.RESOURCE, "r2"))
        // The source is added twice but stored once; the sources keep insertion order after the
        // resource.
        LibraryStore.addSource(BookSource(Kind.MANUAL, "m"), bare.id)
        LibraryStore.addSource(BookSource(Kind.MANUAL, "m"), bare.id)
        LibraryStore.addSource(BookSource(Kind.DOUBAN, "d"), bare.id)
        assertEquals(listOf(res1, BookSource(Kind.MANUAL, "m"), BookSource(Kind.DOUBAN, "d")), named("Bare").sources)
        assertEquals("Author", named("Bare").authorPub)

        LibraryStore.removeSource(Kind.DOUBAN, bare.id)
        LibraryStore.insertIfAbsent(LibraryBook(title = "No Sources"))
        // After clearing, only Bare remains, even in all(). Both the resource-only book and the
        // sourceless "No Sources" are gone, and Bare loses r1 but keeps m.
        LibraryStore.clearResourceEntries()
        assertEquals(listOf("Bare"), all().map { it.title })
        assertEquals(listOf(BookSource(Kind.MANUAL, "m")), named("Bare").sources)
    }

    @Test fun tierWeightsFollowTheShelfSourceAndUserMarks() = runBlocking {
        // With no marks and no shelf, the tier is 1. Any one of status, rating or comment lifts it
        // to 10.
        assertEquals(1, LibraryMerge.tierMultiplier(LibraryBook(title = "t")))
        listOf(LibraryBook(title = "t", status = Status.WISH), LibraryBook(title = "t", myRating = 3), LibraryBook(title = "t", myComment = "x"))
            .forEach { assertEquals(10, LibraryMerge.tierMultiplier(it)) }

        val onShelf = shelf("Shelved")
        BookLibraryStore.update { it + onShelf }
        LibraryStore.update(LibraryStore.allBooks().single().copy(myRating = 3))
        // A shelf binding plus a user mark gives 100.
        assertEquals(100, LibraryMerge.tierMultiplier(named("Shelved")))
        BookLibraryStore.delete(onShelf)  // leaving the shelf drops the binding
        assertEquals(10, LibraryMerge.tierMultiplier(named("Shelved")))
        assertTrue(named("Shelved").sources.isEmpty())
    }

    /**
     * Both files hold invalid JSON, and both stores load them as empty. A later merge and sync
     * then saves normally, and the book is read back after a restart.
     */
    @Test fun unreadableFilesOnDiskLoadAsEmpty() = runBlocking {
        AyaFiles.file(AyaFiles.LIBRARY_BOOKS).writeText("{not json")
        AyaFiles.file(AyaFiles.IMPORTED_SHELF).writeText("[{\"title\":")
        restartProcess()
        assertTrue(ImportedShelfStore.load().isEmpty())
        assertTrue(LibraryStore.allBooks().isEmpty())
        ImportedShelfStore.merge(listOf(item(Source.DOUBAN, "1", "Back")))
        LibraryStore.syncImported()
        restartProcess()
        assertEquals(listOf("Back"), LibraryStore.allBooks().map { it.title })
    }
}
