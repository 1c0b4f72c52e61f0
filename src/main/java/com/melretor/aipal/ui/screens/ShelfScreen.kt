/*
 * Shows the user's book shelf as a Compose screen. On first composition it seeds demo books if
 * needed, loads the library store and keeps the list newest first in remembered state. The Add
 * button opens the system document picker, and importPickedBook copies the chosen file into the
 * store and reloads the list. Each row either opens ReaderActivity with only the book's id and
 * title, or deletes the book and reloads. The loaded flag keeps the body blank until a load
 * finishes, so the empty-state message does not appear before the data.
 */
package com.melretor.aipal.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.demo.DemoBooks
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.reader.ReaderActivity
import com.melretor.aipal.ui.theme.AyaEmptyState
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaFormatBadge
import com.melretor.aipal.ui.theme.AyaTheme
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun ShelfScreen(topInset: Dp) {
    val c = AyaTheme.colors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lang = AppLocalization.language
    // Each write replaces the whole list with a fresh store load sorted by createdAt, newest
    // first, so the store stays the only source of its contents.
    val books = remember { mutableStateOf<List<BookLibraryItem>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }

    // The Unit key runs this once each time the screen enters composition. Seeding comes before
    // the load so any demo books are already in the first list shown.
    LaunchedEffect(Unit) {
        DemoBooks.seedIfNeeded()
        books.value = BookLibraryStore.load().sortedByDescending { it.createdAt }
        loaded.value = true
    }

    // OpenDocument hands back null when the user cancels the picker, and nothing happens. The
    // import runs in the screen's coroutine scope, so leaving the screen cancels an import that is
    // still in progress.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            importPickedBook(context, uri, books, loaded)
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(top = topInset)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                AppLocalization.localized("tab.shelf", lang), color = c.ink, style = AyaFont.pageTitle,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = {
                importer.launch(arrayOf("application/epub+zip", "application/pdf", "text/plain", "*/*"))
            }) {
                Icon(Icons.Outlined.Add, contentDescription = AppLocalization.localized("library.onboarding.import", lang), tint = c.accent)
            }
        }

        // Until the first load or import finishes, an empty box fills the area instead of the
        // empty-state text.
        if (!loaded.value) {
            Box(Modifier.fillMaxSize())
        } else if (books.value.isEmpty()) {
            AyaEmptyState(
                AppLocalization.localized("library.empty", lang) + "\n" +
                    AppLocalization.localized("library.empty.desc", lang)
            )
        } else {
            LazyColumn(
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Keying rows by book id keeps each row tied to its book when imports or deletes
                // change the list order.
                items(books.value, key = { it.id }) { book ->
                    BookRow(
                        book = book,
                        onOpen = {
                            if (book.format == "txt") {
                                // Both branches send the same two extras. The txt branch only
                                // differs in starting the activity from a coroutine in the
                                // screen's scope.
                                scope.launch {
                                    // Like other formats, txt books pass just the id and title: the
                                    // reader reads the file itself, and a whole book's text could
                                    // outgrow the Intent's binder transaction (about 1 MB).
                                    context.startActivity(
                                        Intent(context, ReaderActivity::class.java)
                                            .putExtra("book_id", book.id)
                                            .putExtra("book_title", book.title)
                                    )
                                }
                            } else {
                                context.startActivity(
                                    Intent(context, ReaderActivity::class.java)
                                        .putExtra("book_id", book.id)
                                        .putExtra("book_title", book.title)
                                )
                            }
                        },
                        onDelete = {
                            scope.launch {
                                // After the delete, the list is reloaded from the store instead of
                                // being edited in place, so it shows exactly what the store now
                                // holds.
                                BookLibraryStore.delete(book)
                                books.value = BookLibraryStore.load().sortedByDescending { x -> x.createdAt }
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun BookRow(book: BookLibraryItem, onOpen: () -> Unit, onDelete: () -> Unit) {
    val c = AyaTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onOpen() }
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(book.title, color = c.ink, style = AyaFont.bookTitle, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // When the authors string is blank, its line and the space above it are left out, so
            // that row is shorter.
            if (book.authors.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(book.authors, color = c.secondary, style = AyaFont.caption, maxLines = 1)
            }
            Spacer(Modifier.height(6.dp))
            AyaFormatBadge(book.format)
        }
        // The delete button has a fixed 44 dp size, which keeps its touch area the same whatever
        // the text in the row.
        IconButton(onClick = onDelete, modifier = Modifier.size(44.dp)) {
            Icon(Icons.Outlined.DeleteOutline, contentDescription = null, tint = c.tertiary)
        }
    }
}

/**
 * Copies the picked document onto the shelf under its display name and refreshes [books],
 * newest first. A failed import adds nothing and shows the store's message.
 */
private suspend fun importPickedBook(
    context: Context,
    uri: Uri,
    books: MutableState<List<BookLibraryItem>>,
    loaded: MutableState<Boolean>,
) {
    // The display name comes from the provider's OpenableColumns row. If the query returns
    // nothing, the Uri's last path segment is used instead, or an empty string when that is null.
    val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        ?: uri.lastPathSegment.orEmpty()
    try {
        val item = BookLibraryStore.importFile(uri, name)
        // The new item is appended to the stored list. Display order comes from the createdAt sort
        // on reload.
        BookLibraryStore.update { it + item }
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled coroutine is not reported as a failed import in
        // a toast.
        if (e is CancellationException) throw e
        Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
        return
    }
    // Setting loaded here also clears the blank state if this import finishes before the initial
    // load does.
    books.value = BookLibraryStore.load().sortedByDescending { it.createdAt }
    loaded.value = true
}
