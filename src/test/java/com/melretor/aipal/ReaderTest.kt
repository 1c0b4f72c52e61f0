/*
 * Tests the EPUB reader end to end: opening a book from the shelf, refusing missing or unreadable
 * files, the chrome with title, chapter and percent, the contents panel, font size and scroll
 * mode, highlights, and the saved reading position. Books are built in memory by fogHarbourEpub,
 * put in BookLibraryStore by shelfBook, and opened by launching ReaderActivity with the book's id.
 * navigator waits until the EpubNavigatorFragment has a view, and the tests read the chapter
 * through the TextView inside its ScrollView. Several tests open the same book twice to check that
 * settings, highlights and position are read back at the next opening.
 */
package com.melretor.aipal

import android.content.Intent
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.data.Prefs
import com.melretor.aipal.reader.BookOpener
import com.melretor.aipal.reader.HighlightStore
import com.melretor.aipal.reader.ReaderActivity
import com.melretor.aipal.reader.ReadingProgressStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Writes a small EPUB 2 book: three chapters, an NCX with a nested entry. */
fun fogHarbourEpub(withOpf: Boolean = true): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        fun put(name: String, text: String) {
            zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
        }
        // mimetype is written as the first entry, as the EPUB container layout requires.
        put("mimetype", "application/epub+zip")
        // container.xml points at OPS/book.opf, so every manifest href below resolves under OPS/.
        put("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OPS/book.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
        // With withOpf false the package file is left out while container.xml still names it,
        // giving a zip that looks like an EPUB but can't be opened.
        if (withOpf) put("OPS/book.opf", """<?xml version="1.0"?>
<package xmlns="http://www.idpf.org/2007/opf" version="2.0" unique-identifier="id">
 <metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">urn:test:fog</dc:identifier>
  <dc:title>The Fog Harbour</dc:title><dc:creator>Ada Lin</dc:creator><dc:creator>Bo Wen</dc:creator></metadata>
 <manifest><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
  <item id="c1" href="c1.xhtml" media-type="application/xhtml+xml"/><item id="c2" href="c2.xhtml" media-type="application/xhtml+xml"/>
  <item id="c3" href="c3.xhtml" media-type="application/xhtml+xml"/></manifest>
 <spine toc="ncx"><itemref idref="c1"/><itemref idref="c2"/><itemref idref="c3"/></spine></package>""")
        // The Pier is nested inside Part One, so the contents panel indents it; Part Two is a
        // sibling of Part One.
        put("OPS/toc.ncx", """<?xml version="1.0"?><ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1"><navMap>
 <navPoint id="p1"><navLabel><text>Part One</text></navLabel><content src="c1.xhtml"/>
  <navPoint id="p2"><navLabel><text>The Pier</text></navLabel><content src="c2.xhtml"/></navPoint></navPoint>
 <navPoint id="p3"><navLabel><text>Part Two</text></navLabel><content src="c3.xhtml"/></navPoint></navMap></ncx>""")
        // Each chapter holds one distinct sentence, so a test can tell which chapter is shown from
        // its text alone.
        listOf("The ferry came in at dawn.", "A lantern swung on the pier.", "The fog lifted over the harbour.").forEachIndexed { i, line ->
            put("OPS/c${i + 1}.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>c</title></head><body><p>$line</p></body></html>""")
        }
    }
    return out.toByteArray()
}

/** Puts a book file on the shelf with its index row, as an import does. */
fun shelfBook(fileName: String, bytes: ByteArray, title: String = fileName.substringBeforeLast('.')): BookLibraryItem {
    // authors starts empty and the title defaults to the file name without its extension; opening
    // the book later fills both from the metadata.
    val item = BookLibraryItem(fileName = fileName, relativePath = fileName, title = title, authors = "")
    // The file goes into booksDir under the same name that relativePath records.
    File(BookLibraryStore.booksDir, fileName).writeBytes(bytes)
    // The new item is appended to whatever the store already lists.
    storeCall { BookLibraryStore.update { it + item } }
    return item
}

@RunWith(AndroidJUnit4::class)
class ReaderTest {
    @get:Rule val compose = mainThreadComposeRule()

    private val app get() = AyaApp.instance

    @Before fun fresh() = freshInstall()

    /** The intent the shelf sends for [item]. */
    private fun intentFor(item: BookLibraryItem) = Intent(app, ReaderActivity::class.java).putExtra("book_id", item.id)

    private fun read(item: BookLibraryItem): ActivityScenario<ReaderActivity> = ActivityScenario.launch(intentFor(item))

    /**
     * Polls until the fragment exists and has a view; the fragment is found inside onActivity and
     * carried out through the local var.
     */
    private fun navigator(scenario: ActivityScenario<ReaderActivity>): EpubNavigatorFragment {
        var fragment: EpubNavigatorFragment? = null
        compose.waitFor {
            scenario.onActivity { fragment = it.supportFragmentManager.fragments.filterIsInstance<EpubNavigatorFragment>().firstOrNull() }
            fragment?.view != null
        }
        return fragment!!
    }

    /**
     * The navigator's root view is a ScrollView whose first child is the TextView holding the
     * chapter text; both casts fail if that layout changes.
     */
    private fun EpubNavigatorFragment.textView() = (requireView() as ScrollView).getChildAt(0) as TextView

    /** A row of the contents panel. */
    private fun entry(title: String) = compose.onNode(hasText(title) and hasClickAction())

    /**
     * A tap in the middle of the page brings up the chrome, which tests need before using its
     * buttons or reading its labels.
     */
    private fun showChrome() = compose.onRoot().performTouchInput { click(center) }

    @Test fun aShelfRowOpensTheBookAndRefreshesItsTitleAndAuthors() {
        shelfBook("fog.epub", fogHarbourEpub(), title = "fog")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("fog")
            compose.onNodeWithText("fog").performClick()
        }
        // Robolectric records started activities instead of running them, so nextStartedActivity
        // gives the intent the row sent, which is then launched by hand.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, started.component!!.className)
        ActivityScenario.launch<ReaderActivity>(started).use { scenario ->
            assertEquals("The ferry came in at dawn.", navigator(scenario).textView().text.toString().trim())
            // Opening the book rewrites its row: the title "fog" becomes the OPF title, and the
            // two creators are joined with "、".
            compose.waitFor { storeCall { BookLibraryStore.load() }.any { it.title == "The Fog Harbour" } }
            assertEquals("Ada Lin、Bo Wen", storeCall { BookLibraryStore.load() }.first { it.title == "The Fog Harbour" }.authors)
        }
    }

    @Test fun aMissingBookOrAnUnopenableFileShowsAToastAndCloses() {
        val gone = shelfBook("gone.epub", fogHarbourEpub())
        val pdf = shelfBook("scan.pdf", "%PDF-1.4 a scanned page".toByteArray())
        // gone is removed from the store while its file stays; scan.pdf stays on the shelf but
        // isn't an EPUB.
        storeCall { BookLibraryStore.delete(gone) }
        for ((item, toast) in listOf(gone to "书不在书架里了", pdf to "打开失败:")) {
            // setup takes the activity through create, start and resume; each case must show its
            // toast and then finish.
            val reader = Robolectric.buildActivity(ReaderActivity::class.java, intentFor(item)).setup().get()
            compose.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(toast) == true }
            assertTrue(reader.isFinishing)
        }
    }

    @Test fun theChromeShowsTitleChapterAndPercentAndTheContentsGoToAnEntry() {
        read(shelfBook("fog.epub", fogHarbourEpub())).use { scenario ->
            val navigator = navigator(scenario)
            showChrome()
            // At the first chapter the chrome shows the book title, the top-level chapter and 0%.
            compose.waitForText("The Fog Harbour")
            compose.onNodeWithText("Part One").assertIsDisplayed()
            compose.onNodeWithText("0%").assertIsDisplayed()

            compose.onNodeWithContentDescription("Table of Contents").performClick()
            // Gives an entry's x in the root, read from the text node under its clickable row; the
            // nested entry sits further right and the two siblings line up within 0.01 px.
            val left = { title: String ->
                compose.onNode(hasText(title) and hasParent(hasClickAction()), useUnmergedTree = true).fetchSemanticsNode().positionInRoot.x
            }
            assertTrue(left("The Pier") > left("Part One"))
            assertEquals(left("Part One"), left("Part Two"), 0.01f)
            entry("Part Two").performClick()

            compose.waitFor { navigator.textView().text.contains("The fog lifted") }
            showChrome()
            // The percent follows chapter position: 0% at the first of three chapters, 66% at the
            // third.
            compose.waitForText("66%")
            compose.onNodeWithText("Part Two").assertIsDisplayed()
        }
    }

    @Test fun fontSizeAndScrollAreSavedAndAppliedNowAndAtTheNextOpening() {
        val item = shelfBook("fog.epub", fogHarbourEpub())
        // Expected text size in px for the 18 sp base size times the scale, using this device's
        // density.
        val size = { scale: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f * scale, app.resources.displayMetrics) }
        read(item).use { scenario ->
            val navigator = navigator(scenario)
            assertEquals(size(1f), navigator.textView().textSize, 0.01f)
            showChrome()
            compose.onNodeWithContentDescription("Font Size").performClick()
            // The slider is found by its range info: value 1, range 0.6 to 2.4 with 17 steps, so
            // positions are 0.1 apart; SetProgress then moves it to 1.5.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0.6f..2.4f, 17)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
            // Tapping "Reading" turns on scroll mode; waiting on the pref shows the change was
            // stored.
            compose.onNodeWithText("Reading").performClick()
            compose.waitFor { Prefs.bool("reader.scroll") }
            // Both settings are stored in Prefs and applied to the open TextView at once; the
            // vertical scroll bar shows that scroll mode is on.
            assertEquals(1.5, Prefs.double("reader.fontScale"), 0.001)
            assertEquals(size(1.5f), navigator.textView().textSize, 0.01f)
            assertTrue(navigator.requireView().isVerticalScrollBarEnabled)
        }
        // The second opening applies both stored settings from the start.
        read(item).use { scenario ->
            val navigator = navigator(scenario)
            assertEquals(size(1.5f), navigator.textView().textSize, 0.01f)
            assertTrue(navigator.requireView().isVerticalScrollBarEnabled)
        }
    }

    @Test fun theHighlightButtonStoresTheSelectionAndPaintsIt() {
        val item = shelfBook("fog.epub", fogHarbourEpub())
        // Lists the text under each BackgroundColorSpan, the paint a highlight leaves.
        val painted = { text: TextView ->
            (text.text as Spannable).getSpans(0, text.length(), BackgroundColorSpan::class.java)
                .map { (text.text as Spannable).run { toString().substring(getSpanStart(it), getSpanEnd(it)) } }
        }
        read(item).use { scenario ->
            val text = navigator(scenario).textView()
            val start = text.text.indexOf("ferry")
            // The Highlight button acts on this selection of "ferry" in the first chapter.
            android.text.Selection.setSelection(text.text as Spannable, start, start + "ferry".length)
            showChrome()
            compose.onNodeWithContentDescription("Highlight").performClick()
            compose.waitFor { painted(text) == listOf("ferry") }
            // Highlights are kept under the book's OPF identifier, with the chapter title taken
            // from the contents.
            val stored = storeCall { HighlightStore.highlights("urn:test:fog") }.single()
            assertEquals("ferry" to "Part One", stored.text to stored.chapterTitle)
        }
        read(item).use { scenario ->
            val text = navigator(scenario).textView()
            // After reopening, the stored highlight is painted again without a new selection.
            compose.waitFor { painted(text) == listOf("ferry") }
        }
    }

    @Test fun eachMoveIsSavedAndTheNextOpeningStartsThere() {
        val item = shelfBook("fog.epub", fogHarbourEpub())
        read(item).use { scenario ->
            navigator(scenario)
            showChrome()
            compose.onNodeWithContentDescription("Table of Contents").performClick()
            entry("The Pier").performClick()
            // Jumping to The Pier saves the position at once under the OPF identifier; href is the
            // path inside the zip.
            compose.waitFor { ReadingProgressStore.load("urn:test:fog")?.href == "OPS/c2.xhtml" }
        }
        read(item).use { scenario ->
            assertEquals("A lantern swung on the pier.", navigator(scenario).textView().text.toString().trim())
        }
    }

    @Test fun bookOpenerFailsForWhatIsNotAReadableEpub() {
        // The opener is set up with the app first, since open is called here directly, without the
        // reader.
        BookOpener.init(app)
        val dir = BookLibraryStore.booksDir
        // The plain-text .epub gets one failure prefix; the PDF and the EPUB without a package
        // file share another.
        val cases = listOf(
            File(dir, "notes.epub").apply { writeText("plain words") } to "无法识别文件格式:",
            File(dir, "scan.pdf").apply { writeText("%PDF-1.7") } to "打开失败:",
            File(dir, "broken.epub").apply { writeBytes(fogHarbourEpub(withOpf = false)) } to "打开失败:",
        )
        for ((file, prefix) in cases) {
            val result = storeCall { BookOpener.open(file) }
            assertTrue("$file: $result", result is BookOpener.OpenResult.Failure && result.message.startsWith(prefix))
        }
    }
}
