package com.melretor.aipal

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.reader.ReaderSourceResolver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Serves picked documents the way a document provider does: a display name, and a stream or none. */
class PickedDocuments : ContentProvider() {
    override fun onCreate() = true
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        file(uri).takeIf { it.exists() }?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(AndroidJUnit4::class)
class ShelfTest {
    @get:Rule val compose = mainThreadComposeRule()

    private val demoTitle = "Rainy Day at the Watch Shop"

    @Before fun fresh() = freshInstall()

    private fun pick(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        compose.onNodeWithContentDescription("Import Books").performClick()
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.action)
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test fun firstLaunchSeedsTheDemoBookOnceAndDeleteRemovesItsFiles() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(demoTitle)
            val item = storeCall { BookLibraryStore.load() }.single()
            val book = BookLibraryStore.bookFile(item)
            val converted = storeCall { ReaderSourceResolver.resolve(item) }!!
            assertTrue(book.exists() && converted.exists())

            compose.onNode(hasClickAction() and hasParent(hasText(demoTitle))).performClick()
            compose.waitForText("No books yet")
            assertFalse(book.exists() || converted.exists())
            assertTrue(storeCall { BookLibraryStore.load() }.isEmpty())
        }
        restartProcess()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("No books yet")
            assertTrue(storeCall { BookLibraryStore.load() }.isEmpty())
        }
    }

    @Test fun aPickedDocumentIsCopiedOntoTheShelfAndAnUnreadableOneAddsNothing() {
        Robolectric.setupContentProvider(PickedDocuments::class.java, "picked")
        val app = AyaApp.instance
        File(app.cacheDir, "Notes on Tea.epub").writeText("not really an epub")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText(demoTitle)
            pick(scenario, Uri.parse("content://picked/Notes%20on%20Tea.epub"))
            compose.waitForText("Notes on Tea")
            val item = storeCall { BookLibraryStore.load() }.first { it.title == "Notes on Tea" }
            assertEquals("Notes on Tea.epub", item.fileName)
            assertEquals(BookLibraryStore.booksDir, BookLibraryStore.bookFile(item).parentFile)
            assertEquals("not really an epub", BookLibraryStore.bookFile(item).readText())

            pick(scenario, Uri.parse("content://picked/Gone.epub"))
            compose.waitFor { ShadowToast.shownToastCount() > 0 }
            assertEquals("无法读取所选文件", ShadowToast.getTextOfLatestToast())
            assertEquals(2, storeCall { BookLibraryStore.load() }.size)
        }
    }
}
