/*
 * Renders a scrollable detail page for one library book and lets the user toggle favorite, pick a
 * reading status and set a star rating in place. The screen keeps its own copy of the book in
 * Compose state, seeded from the parameter on first composition and not re-seeded if a different
 * book is passed later. Every edit goes through the local mutate helper, which replaces that copy
 * first and then launches a coroutine that persists it through LibraryStore.update. Back
 * navigation and reading are handed to the caller's callbacks, while Section and RatingRow give
 * each block its divider, heading and label/value layout.
 */
package com.melretor.aipal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.melretor.aipal.i18n.AppLanguage
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.library.ImportedShelfItem
import com.melretor.aipal.library.LibraryBook
import com.melretor.aipal.library.LibraryStore
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaHairline
import com.melretor.aipal.ui.theme.AyaPrimaryButton
import com.melretor.aipal.ui.theme.AyaTheme
import com.melretor.aipal.ui.theme.ayaPanelSurface
import kotlinx.coroutines.launch

/**
 * Book detail: title and author, a read action, ratings, my status / my
 * rating / my comment and the book's sources.
 */
@Composable
fun BookDetailScreen(
    book: LibraryBook,
    topInset: Dp,
    onBack: () -> Unit,
    onStartReading: (LibraryBook) -> Unit,
) {
    val colors = AyaTheme.colors
    val language = AppLocalization.language
    // The scope belongs to this composition, so a persist coroutine still running when the screen
    // leaves the composition is cancelled along with it.
    val scope = rememberCoroutineScope()
    // Local copy so status / rating / favorite edits reflect immediately.
    var current by remember { mutableStateOf(book) }

    /** Apply an edit locally, then persist it. */
    fun mutate(block: (LibraryBook) -> LibraryBook) {
        // Each edit builds on the latest local copy rather than the original parameter, so
        // successive edits accumulate; the launched block reads current when it runs, so it stores
        // whatever copy is newest at that moment.
        current = block(current)
        scope.launch { LibraryStore.update(current) }
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(colors.paper)
                .verticalScroll(rememberScrollState())
                .padding(top = topInset),
    ) {
        // Top bar: back / favorite
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, localize(language, "reader.close"), tint = colors.ink)
            }
            Spacer(Modifier.weight(1f))
            // The icon, its content description and its tint all read current.isFavorite, so after
            // a tap all three flip together on the next recomposition.
            IconButton(onClick = { mutate { it.copy(isFavorite = !it.isFavorite) } }) {
                Icon(
                    imageVector = if (current.isFavorite) Icons.Outlined.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = localize(language, if (current.isFavorite) "menu.unfavorite" else "menu.favorite"),
                    tint = if (current.isFavorite) colors.accent else colors.tertiary,
                )
            }
        }

        // Cover-less hero: title + author / publication
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(current.title, style = AyaFont.pageTitle, color = colors.ink)
            val pub = current.authorPub
            // A blank author/publication line is skipped together with its spacer; otherwise it is
            // shown on up to three lines and then ellipsized.
            if (pub.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(pub, style = AyaFont.caption, color = colors.secondary, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
        }

        Spacer(Modifier.height(20.dp))

        // Read now, or a note when there is no file on the shelf
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            // When this is false the read button is not shown at all, only the explanatory note.
            if (current.hasShelfSource) {
                AyaPrimaryButton(
                    text = localize(language, "lib.detail.read_now"),
                    onClick = { onStartReading(current) },
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                Text(
                    localize(language, "lib.detail.no_file"),
                    style = AyaFont.caption,
                    color = colors.tertiary,
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        Section(localize(language, "lib.detail.ratings")) {
            // Scores are printed with one decimal, so 7.86 shows as "7.9"; this uses the device's
            // default locale, so the separator may be a comma. A null score passes null and
            // RatingRow shows a dash.
            RatingRow(localize(language, "lib.detail.douban"), current.doubanScore?.let { "%.1f".format(it) })
            RatingRow("Goodreads", current.goodreadsScore?.let { "%.1f".format(it) })
            // A rating of 3 becomes "★★★"; zero or below becomes null, so the row shows a dash
            // instead of an empty string.
            RatingRow(localize(language, "lib.detail.mine"), if (current.myRating > 0) "★".repeat(current.myRating) else null, accent = true)
            // This row is always passed null, so it always shows the dash.
            RatingRow(localize(language, "lib.detail.pal"), null)
        }

        Section(localize(language, "lib.detail.status")) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip is drawn per Status entry in declaration order, and the when must cover
                // every entry, so adding a status requires a new key here.
                ImportedShelfItem.Status.entries.forEach { status ->
                    val selected = current.status == status
                    Text(
                        text = AppLocalization.localized(when (status) {
                            ImportedShelfItem.Status.READ -> "douban.status.read"
                            ImportedShelfItem.Status.READING -> "douban.status.reading"
                            ImportedShelfItem.Status.WISH -> "douban.status.wish"
                        }, language),
                        modifier =
                            Modifier
                                .background(
                                    if (selected) colors.accent else colors.surface,
                                    CircleShape,
                                )
                                .border(1.dp, if (selected) colors.accent else colors.hairline, CircleShape)
                                .clickable {
                                    // selected is captured at composition: tapping the highlighted
                                    // chip clears the status to null, and tapping any other chip
                                    // sets that status.
                                    mutate { b -> b.copy(status = if (selected) null else status) }
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                        style = AyaFont.caption,
                        color = if (selected) colors.onAccent else colors.secondary,
                    )
                }
            }
        }

        Section(localize(language, "lib.detail.mine")) {
            Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                (1..5).forEach { star ->
                    Text(
                        text = if (star <= current.myRating) "★" else "☆",
                        modifier = Modifier.clickable {
                            // Tapping the star equal to the current rating resets it to 0; with a
                            // rating of 3, tapping 3 gives 0 and tapping 5 gives 5. Stars 1
                            // through myRating are drawn filled.
                            mutate { b -> b.copy(myRating = if (b.myRating == star) 0 else star) }
                        }.padding(6.dp),
                        style = AyaFont.chapterTitle,
                        color = if (star <= current.myRating) colors.accent else colors.tertiary,
                    )
                }
            }
        }

        // The comment is shown read-only and its whole section is omitted when the comment is
        // blank.
        if (current.myComment.isNotBlank()) {
            Section(localize(language, "lib.detail.comment")) {
                Text(
                    current.myComment,
                    modifier = Modifier.fillMaxWidth().ayaPanelSurface().padding(14.dp),
                    style = AyaFont.body,
                    color = colors.ink,
                )
            }
        }

        Section(localize(language, "lib.detail.sources")) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The label key is built from the source kind's enum name in lower case, so each
                // kind needs a matching "lib.source." entry in the localization table.
                current.sources.forEach { source ->
                    Text(
                        text = localize(language, "lib.source.${source.kind.name.lowercase()}"),
                        modifier = Modifier.background(colors.surface, CircleShape).border(1.dp, colors.hairline, CircleShape).padding(horizontal = 12.dp, vertical = 6.dp),
                        style = AyaFont.footnote,
                        color = colors.secondary,
                    )
                }
            }
        }

        Spacer(Modifier.height(48.dp))
    }
}

/**
 * Wraps a block in a 20dp horizontal inset with a divider, 16dp gap, heading, 10dp gap, the
 * content and 20dp of trailing space, so consecutive sections are visually separated by their
 * dividers.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    val colors = AyaTheme.colors
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        AyaHairline()
        Spacer(Modifier.height(16.dp))
        Text(title, style = AyaFont.sectionTitle, color = colors.ink)
        Spacer(Modifier.height(10.dp))
        content()
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * The label takes all remaining width through weight, pushing the value to the right edge.
 */
@Composable
private fun RatingRow(label: String, value: String?, accent: Boolean = false) {
    val colors = AyaTheme.colors
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
        Text(label, modifier = Modifier.weight(1f), style = AyaFont.ui, color = colors.secondary)
        // A null value shows an em dash in the tertiary colour; accent only changes the colour of
        // a non-null value.
        Text(
            text = value ?: "—",
            style = AyaFont.ui,
            color = if (value == null) colors.tertiary else if (accent) colors.accent else colors.ink,
        )
    }
}

/**
 * Reorders the arguments of AppLocalization.localized so call sites can pass the language first.
 */
private fun localize(language: AppLanguage, key: String): String = AppLocalization.localized(key, language)
