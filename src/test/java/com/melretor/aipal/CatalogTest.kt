/*
 * Tests the catalog screen under Robolectric, both through the UI and directly. The two UI tests
 * launch MainActivity, wait for the demo title, switch to the Library tab, then drive the filter
 * chips, the search field and the book detail. They check both the rows on screen and what
 * LibraryStore holds. The second test also merges an imported shelf row and restarts the process.
 * It then checks that the user's favorite, status and rating win, and that Start reading launches
 * ReaderActivity with the book's shelfRef. filterRules calls matches and matchesQuery directly on
 * hand-made books.
 */
package com.melretor.aipal

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.library.BookSource
import com.melretor.aipal.library.ImportedShelfItem
import com.melretor.aipal.library.ImportedShelfItem.Status
import com.melretor.aipal.library.ImportedShelfStore
import com.melretor.aipal.library.LibraryBook
import com.melretor.aipal.library.LibraryStore
import com.melretor.aipal.reader.ReaderActivity
import com.melretor.aipal.ui.screens.CatalogFilter
import com.melretor.aipal.ui.screens.matches
import com.melretor.aipal.ui.screens.matchesQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp") // tall enough for the whole list and detail
class CatalogTest {
    @get:Rule val compose = mainThreadComposeRule()

    /**
     * The title openCatalog waits for before switching tabs, and the book these tests open and
     * search for.
     */
    private val demo = "Rainy Day at the Watch Shop"

    @Before fun fresh() = freshInstall()

    /**
     * The scenario is opened inside use, so it is closed once body returns. Waiting for "books",
     * the word in the count header such as "3 books", makes sure the catalog has drawn before body
     * runs.
     */
    private fun openCatalog(body: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitForText(demo)
        compose.onNodeWithText("Library").performClick()
        compose.waitForText("books")
        body()
    }

    /** A catalog filter chip: it comes before the rows, which may show the same word. */
    private fun chip(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onFirst()

    /** A status chip of the open detail, drawn over the catalog's chips. */
    private fun statusChip(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onLast()

    /**
     * Waiting for the exact count first covers titles that must be absent, since a stale list
     * would show a different number. After that, each listed title only has to exist.
     */
    private fun shown(vararg titles: String) {
        compose.waitForText("${titles.size} books")
        titles.forEach { compose.onNodeWithText(it).assertExists() }
    }

    /**
     * Three books in all: the shelf's demo book plus two manual books with distinct sources and
     * statuses.
     */
    @Test fun theCatalogListsTheShelfAndFiltersAndSearchNarrowIt() {
        storeCall {
            LibraryStore.allBooks() // the shelf's demo book joins the library
            LibraryStore.insertIfAbsent(LibraryBook(title = "Three Body", authorPub = "Liu Cixin", status = Status.READING,
                sources = listOf(BookSource(BookSource.Kind.MANUAL, "m1"))))
            LibraryStore.insertIfAbsent(LibraryBook(title = "Dune", authorPub = "Frank Herbert", status = Status.WISH,
                isFavorite = true, sources = listOf(BookSource(BookSource.Kind.MANUAL, "m2"))))
        }
        openCatalog {
            shown(demo, "Three Body", "Dune")
            chip("Reading").performClick()
            shown("Three Body")
            chip("Favorites").performClick()
            shown("Dune")
            // Only the demo book has a shelf source, so only it passes the LOCAL chip shown as "On
            // device".
            chip("On device").performClick()
            shown(demo)
            chip("All").performClick()
            // Chip and search combine, so the chip is reset to All before searching. "herbert"
            // matches Dune through its author, not its title.
            compose.onNode(hasSetTextAction()).performTextInput("herbert")
            shown("Dune")
            // Replacing the text, not appending to it, leaves "WATCH", which matches the demo
            // title ignoring case.
            compose.onNode(hasSetTextAction()).performTextReplacement("WATCH")
            shown(demo)
        }
    }

    @Test fun detailEditsAreSavedKeptAndNotOverwrittenByALaterImport() {
        fun stored() = storeCall { LibraryStore.allBooks() }.single { it.title == demo }
        openCatalog {
            compose.onNode(hasSetTextAction()).performTextInput("watch")
            shown(demo)
            compose.onNodeWithText(demo).performClick()
            compose.waitForText("Start reading")
            compose.onNodeWithContentDescription("Favorite").performClick()
            // The sequence ends on Read. Read sets it, Reading switches to it, the second Reading
            // clears it, and the final Read sets it again.
            statusChip("Read").performClick()
            statusChip("Reading").performClick()
            statusChip("Reading").performClick() // tapping the chosen status clears it
            statusChip("Read").performClick()
            compose.onAllNodesWithText("☆").assertCountEquals(5)
            // Index 3 is the fourth star, so this sets the rating to 4. The next tap on the fourth
            // filled star clears it, and the tap on index 2 sets 3.
            compose.onAllNodesWithText("☆")[3].performClick()
            compose.onAllNodesWithText("★")[3].performClick() // tapping the same star clears the rating
            compose.onAllNodesWithText("☆")[2].performClick()
            // The store is read only once it shows rating 3, so the other fields are checked after
            // the same edit has landed.
            compose.waitFor { stored().myRating == 3 }
            with(stored()) { assertEquals(Triple(true, Status.READ, 3), Triple(isFavorite, status, myRating)); assertNotNull(userEditedAt) }

            compose.onNodeWithContentDescription("Close").performClick()
            compose.waitFor { compose.onAllNodesWithText("Start reading").fetchSemanticsNodes().isEmpty() }
            // The catalog under the detail shows the stored book, and keeps the search.
            compose.onNode(hasSetTextAction() and hasText("watch")).assertExists()
            // The row is one merged clickable node, so both its title and its status label must be
            // found on that same node.
            compose.waitFor { compose.onAllNodes(hasText(demo) and hasText("Read")).fetchSemanticsNodes().isNotEmpty() }
            chip("Favorites").performClick()
            shown(demo)
        }
        // An import for the same title carries WISH, rating 5 and a comment. None of these may
        // replace the marks the user set in the detail.
        storeCall {
            ImportedShelfStore.merge(listOf(ImportedShelfItem(source = ImportedShelfItem.Source.DOUBAN, externalID = "d1",
                title = demo, status = Status.WISH, rating = 5, comment = "imported")))
            LibraryStore.syncImported()
        }
        restartProcess()
        openCatalog {
            compose.onNodeWithText(demo).performClick()
            compose.waitForText("Start reading")
            // "Unfavorite" is shown only for a favorite book, and three filled stars mean rating 3
            // survived the import and the restart. The stored comment stays empty, not "imported".
            compose.onNodeWithContentDescription("Unfavorite").assertExists()
            compose.onAllNodesWithText("★").assertCountEquals(3)
            with(stored()) { assertEquals(Triple(Status.READ, 3, ""), Triple(status, myRating, myComment)) }

            // Scrolled to first because the button may sit below the visible part of the detail.
            compose.onNodeWithText("Start reading").performScrollTo().performClick()
            compose.waitFor { shadowOf(AyaApp.instance).peekNextStartedActivity() != null }
            val started = shadowOf(AyaApp.instance).nextStartedActivity
            assertEquals(ReaderActivity::class.java.name, started.component!!.className)
            assertEquals(stored().shelfRef, started.getStringExtra("book_id"))
        }
    }

    /**
     * Runs without any UI. Each book is built to land in a known mix of filters.
     */
    @Test fun filterRules() {
        val shelf = BookSource(BookSource.Kind.SHELF, "s1")
        val books = listOf(
            LibraryBook(title = "A", status = Status.READING, sources = listOf(shelf)),
            LibraryBook(title = "B", status = Status.WISH, isFavorite = true),
            LibraryBook(title = "C", status = Status.READ),
            LibraryBook(title = "D"),
        )
        // A sits under READING and LOCAL, and B under WISH and FAVORITE. D has no status and no
        // flags, so it appears only under ALL.
        val expected = mapOf(
            CatalogFilter.ALL to "ABCD", CatalogFilter.READING to "A", CatalogFilter.WISH to "B",
            CatalogFilter.READ to "C", CatalogFilter.FAVORITE to "B", CatalogFilter.LOCAL to "A",
        )
        expected.forEach { (filter, titles) ->
            assertEquals(filter.name, titles, books.filter { filter.matches(it) }.joinToString("") { it.title })
        }
        val book = LibraryBook(title = "The Dispossessed", authorPub = "Ursula K. Le Guin / Harper")
        // Both "" and "  " count as blank after trimming and match. The query "le guin" is found
        // in the author/publisher field.
        assertEquals(listOf(true, true, true, true, false), listOf("", "  ", "dispossessed", "le guin", "Dune").map { book.matchesQuery(it) })
        assertEquals(true, book.matchesQuery(" HARPER "))
    }
}
