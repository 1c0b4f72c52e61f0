package com.melretor.aipal

import android.content.Intent
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.reader.BookOpener
import com.melretor.aipal.reader.ReaderActivity
import com.melretor.aipal.reader.ReaderSourceResolver
import java.nio.charset.Charset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment

@RunWith(AndroidJUnit4::class)
class TxtBookTest {
    @get:Rule val compose = mainThreadComposeRule()

    @Before fun fresh() = freshInstall()

    @Test fun utf8AndGbkTxtBooksOpenWithTheirChaptersInTheContents() {
        val books = listOf(
            shelfBook("雾港.txt", "第一章 启程\n　　船在清晨靠岸。\n\n第二章 归来\n雾散了。".toByteArray()),
            shelfBook("灯塔.txt", "第一回 灯亮\n守夜人点起了灯。\n第二回 船来\n远处有帆。".toByteArray(Charset.forName("GBK"))),
        )
        for ((item, chapters) in books.zip(listOf(listOf("第一章 启程", "第二章 归来"), listOf("第一回 灯亮", "第二回 船来")))) {
            val intent = Intent(AyaApp.instance, ReaderActivity::class.java).putExtra("book_id", item.id)
            ActivityScenario.launch<ReaderActivity>(intent).use { scenario ->
                var text: TextView? = null
                compose.waitFor {
                    scenario.onActivity { activity ->
                        val view = activity.supportFragmentManager.fragments.filterIsInstance<EpubNavigatorFragment>().firstOrNull()?.view
                        text = (view as? ScrollView)?.getChildAt(0) as? TextView
                    }
                    text != null
                }
                assertEquals(chapters[0], text!!.text.lines().first())
                compose.onRoot().performTouchInput { click(center) }
                compose.onNodeWithContentDescription("Table of Contents").performClick()
                chapters.forEach { compose.onNode(hasText(it) and hasClickAction()).assertExists() }
            }
        }
    }

    @Test fun theConvertedCopyIsReusedUntilTheTxtChanges() {
        val item = shelfBook("notes.txt", "Chapter 1 Tea\nGreen.".toByteArray())
        val txt = BookLibraryStore.bookFile(item).apply { setLastModified(System.currentTimeMillis() - 60_000) }
        val first = runBlocking { ReaderSourceResolver.resolve(item) }!!
        assertEquals("notes.txt.v2.epub", first.name)
        val stamp = txt.lastModified() + 1_000
        first.setLastModified(stamp)
        assertEquals(first, runBlocking { ReaderSourceResolver.resolve(item) })
        assertEquals(stamp, first.lastModified())

        txt.writeText("Chapter 1 Tea\nGreen.\nChapter 2 Coffee\nBlack.")
        txt.setLastModified(stamp + 10_000)
        runBlocking { ReaderSourceResolver.resolve(item) }
        assertTrue(first.lastModified() > stamp)
        val opened = runBlocking { BookOpener.apply { init(AyaApp.instance) }.open(first) }
        val toc = (opened as BookOpener.OpenResult.Success).publication.tableOfContents
        assertEquals(listOf("Chapter 1 Tea", "Chapter 2 Coffee"), toc.map { it.title })
    }
}
