/*
 * Shows the whole library as one list that the user can filter and search. CatalogScreen loads
 * LibraryStore.allBooks() into remembered state whenever detailOpen becomes false, which includes
 * the first composition when it starts false. On every recomposition it works out the shown list
 * by applying both the selected CatalogFilter chip (matches) and the search text (matchesQuery).
 * CatalogRow draws each row. A tap reloads the store before the matching book goes to onOpen.
 * statusKey reuses the status filters' label keys, so a row's status reads the same as its chip.
 */
package com.melretor.aipal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.library.ImportedShelfItem
import com.melretor.aipal.library.LibraryBook
import com.melretor.aipal.library.LibraryStore
import com.melretor.aipal.ui.theme.AyaEmptyState
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaTheme
import kotlinx.coroutines.launch

/**
 * The unified library: every book of [LibraryStore] (the shelf merged in), narrowed by a
 * [CatalogFilter] chip and a title-or-author search. A tap hands the book to [onOpen]; the list is
 * loaded again each time [detailOpen] turns false, so the edits made in the detail show.
 */
@Composable
fun CatalogScreen(topInset: Dp, detailOpen: Boolean, onOpen: (LibraryBook) -> Unit) {
    val c = AyaTheme.colors
    val lang = AppLocalization.language
    val scope = rememberCoroutineScope()
    // Holds the last snapshot from LibraryStore. It is only ever replaced whole, here and after a
    // tap, never changed in place.
    var books by remember { mutableStateOf<List<LibraryBook>>(emptyList()) }
    // Tells "not loaded yet" apart from "loaded but empty". Without it, the empty-state message
    // would flash before the first load returns.
    var loaded by remember { mutableStateOf(false) }
    var filter by remember { mutableStateOf(CatalogFilter.ALL) }
    var query by remember { mutableStateOf("") }

    // Keyed on detailOpen, so the effect restarts each time the flag flips. Opening the detail
    // (true) returns at once, and closing it (false) reloads. A restart cancels a load that is
    // still running.
    LaunchedEffect(detailOpen) {
        if (detailOpen) return@LaunchedEffect
        books = LibraryStore.allBooks()
        loaded = true
    }

    // Not remembered, so it is computed again on each recomposition, and both tests must pass. For
    // example, FAVORITE with the query "herbert" keeps only favorite books whose title or
    // author/publisher contains "herbert", ignoring case.
    val shown = books.filter { filter.matches(it) && it.matchesQuery(query) }

    Column(modifier = Modifier.fillMaxSize().padding(top = topInset)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                AppLocalization.localized("tab.catalog", lang), color = c.ink, style = AyaFont.pageTitle,
                modifier = Modifier.weight(1f),
            )
            // Counts the filtered list, not the whole library, so the number changes with the chip
            // and the search.
            Text(AppLocalization.format("lib.count", shown.size), color = c.tertiary, style = AyaFont.caption)
        }

        // The raw text is kept as typed; matchesQuery trims it, so leading or trailing spaces do
        // not hide any books.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            placeholder = { Text(AppLocalization.localized("lib.search.placeholder", lang), color = c.tertiary, style = AyaFont.caption) },
            singleLine = true,
            textStyle = AyaFont.ui,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = c.ink,
                unfocusedTextColor = c.ink,
                cursorColor = c.accent,
                focusedBorderColor = c.accent,
                unfocusedBorderColor = c.hairline,
            ),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        )

        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One chip per CatalogFilter entry, in declaration order. Tapping the selected chip
            // again leaves it selected; the only way back to every book is the ALL chip.
            CatalogFilter.entries.forEach { entry ->
                val selected = filter == entry
                Text(
                    text = AppLocalization.localized(entry.labelKey, lang),
                    modifier = Modifier
                        .background(if (selected) c.accent else c.surface, CircleShape)
                        .border(1.dp, if (selected) c.accent else c.hairline, CircleShape)
                        .clickable { filter = entry }
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    style = AyaFont.caption,
                    color = if (selected) c.onAccent else c.secondary,
                )
            }
        }

        // Until the first load finishes, an empty box stands in, as on the shelf.
        if (!loaded) {
            // An empty box rather than the empty state, so nothing claims the library is empty
            // before the load has run.
            Box(Modifier.fillMaxSize())
        } else if (shown.isEmpty()) {
            // Shown both when the library has no books and when the chip or search leaves none.
            AyaEmptyState(AppLocalization.localized("lib.empty", lang))
        } else {
            LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                // Keying rows by id keeps each row's identity when the list is narrowed or
                // reloaded.
                items(shown, key = { it.id }) { book ->
                    CatalogRow(book) {
                        // The detail edits its own copy, so it gets the stored book, not a stale row.
                        scope.launch {
                            // Assigning books also refreshes the list under the detail. If the id
                            // is gone from the fresh list, the tapped row's copy is passed
                            // instead, so onOpen is called either way.
                            books = LibraryStore.allBooks()
                            onOpen(books.firstOrNull { it.id == book.id } ?: book)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The whole column is clickable. The author/publisher line appears only when it is non-blank, and
 * the status line only when status is non-null.
 */
@Composable
private fun CatalogRow(book: LibraryBook, onClick: () -> Unit) {
    val c = AyaTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        Text(book.title, color = c.ink, style = AyaFont.bookTitle, maxLines = 2, overflow = TextOverflow.Ellipsis)
        if (book.authorPub.isNotBlank()) {
            Spacer(Modifier.height(2.dp))
            Text(book.authorPub, color = c.secondary, style = AyaFont.caption, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        book.status?.let { status ->
            Spacer(Modifier.height(4.dp))
            Text(AppLocalization.localized(statusKey(status)), color = c.accent, style = AyaFont.footnote)
        }
    }
}

/** Label key of a reading status, the same the status filters use. */
private fun statusKey(status: ImportedShelfItem.Status): String = when (status) {
    // With no else branch, this when must cover every Status, so a new status value needs a case
    // here before the code compiles.
    ImportedShelfItem.Status.READ -> CatalogFilter.READ.labelKey
    ImportedShelfItem.Status.READING -> CatalogFilter.READING.labelKey
    ImportedShelfItem.Status.WISH -> CatalogFilter.WISH.labelKey
}

/** Whether [book] belongs under this filter. */
internal fun CatalogFilter.matches(book: LibraryBook): Boolean = when (this) {
    // A book whose status is null matches no status filter. It can still match ALL, FAVORITE or
    // LOCAL. A book can match several filters: one with a shelf source and READING shows under
    // both READING and LOCAL.
    CatalogFilter.ALL -> true
    CatalogFilter.READING -> book.status == ImportedShelfItem.Status.READING
    CatalogFilter.WISH -> book.status == ImportedShelfItem.Status.WISH
    CatalogFilter.READ -> book.status == ImportedShelfItem.Status.READ
    CatalogFilter.FAVORITE -> book.isFavorite
    CatalogFilter.LOCAL -> book.hasShelfSource
}

/** A blank query matches every book; otherwise the title or author / publisher must contain it. */
internal fun LibraryBook.matchesQuery(query: String): Boolean {
    // Trimming first makes "  " count as blank. " HARPER " becomes "HARPER", which is found in
    // "Ursula K. Le Guin / Harper".
    val q = query.trim()
    return q.isEmpty() || title.contains(q, ignoreCase = true) || authorPub.contains(q, ignoreCase = true)
}
