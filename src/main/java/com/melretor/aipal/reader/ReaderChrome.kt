/*
 * Overlays a reader screen with a centre tap zone that shows or hides a top bar and a bottom
 * progress rail, plus at most one bottom sheet: a table of contents or typography controls. Only
 * two values are held here, chrome visibility and the open panel, both remembered locally and
 * starting hidden. Everything else is read from ReaderState and every change flows out through the
 * callbacks. The sheets sit inside ScrimBox, a dimmed backdrop that dismisses on tap, and show the
 * caller's values, so they move only after the caller updates state.
 */
package com.melretor.aipal.reader

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.outlined.FormatSize
import androidx.compose.material.icons.outlined.HighlightAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melretor.aipal.i18n.AppLanguage
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaHairline
import com.melretor.aipal.ui.theme.AyaProgressBar
import com.melretor.aipal.ui.theme.AyaSliderRow
import com.melretor.aipal.ui.theme.AyaTheme
import org.readium.r2.shared.publication.Link

/**
 * Reader-only chrome: tap the centre to reveal a top bar (back, title, TOC,
 * typography) and a bottom progress rail. Panels: table of contents, and
 * typography controls.
 */
@Composable
fun ReaderChrome(
    state: ReaderState,
    onBack: () -> Unit,
    onGoToLink: (Link) -> Unit,
    onFontScale: (Double) -> Unit,
    onToggleScroll: (Boolean) -> Unit,
    onHighlightSelection: () -> Unit,
) {
    val colors = AyaTheme.colors
    val language = AppLocalization.language
    // Both values live only while this composable stays in composition; nothing here saves or
    // restores them.
    var chromeVisible by remember { mutableStateOf(false) }
    var panel by remember { mutableStateOf(ReaderPanel.NONE) }

    // Children draw in declaration order, so the bars draw over the tap zone and an open panel's
    // full-screen scrim draws over all three.
    Box(modifier = Modifier.fillMaxSize()) {
        // Centre tap zone closes an open panel, otherwise toggles the chrome.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.34f)
                .align(Alignment.Center)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // An open panel is closed first; chromeVisible flips only when no panel is
                    // open. The zone spans the middle 34% of the width at full height, so taps on
                    // the outer strips are not handled here, and indication = null suppresses the
                    // ripple.
                    if (panel != ReaderPanel.NONE) panel = ReaderPanel.NONE else chromeVisible = !chromeVisible
                },
        )

        // Top bar.
        AnimatedVisibility(
            visible = chromeVisible,
            enter = fadeIn() + slideInVertically { -it },
            exit = fadeOut() + slideOutVertically { -it },
            modifier = Modifier.align(Alignment.TopCenter),
        ) {
            // background comes before statusBarsPadding, so the surface colour extends behind the
            // status bar while the row is inset below it.
            Column(modifier = Modifier.background(colors.surface).statusBarsPadding()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = onBack) {
                        // Content descriptions are looked up by key in the current app language on
                        // each recomposition.
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, localized(language, "reader.close"), tint = colors.ink)
                    }
                    // weight(1f) gives the titles whatever width the four icon buttons leave, so
                    // long titles ellipsize instead of pushing the icons off screen.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(state.title, color = colors.ink, style = AyaFont.bookTitle, maxLines = 1,
                            overflow = TextOverflow.Ellipsis)
                        // A blank chapter title drops the second line entirely, so the book title
                        // sits alone.
                        if (state.chapterTitle.isNotBlank()) {
                            Text(state.chapterTitle, color = colors.tertiary, style = AyaFont.footnote,
                                maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                    // This button only invokes the callback; it does not change panel or chrome
                    // visibility.
                    IconButton(onClick = onHighlightSelection) {
                        Icon(Icons.Outlined.HighlightAlt, localized(language, "reader.highlight.action"), tint = colors.ink)
                    }
                    // Opening a panel leaves chromeVisible as it is, so the bars stay behind the
                    // scrim.
                    IconButton(onClick = { panel = ReaderPanel.TOC }) {
                        Icon(Icons.AutoMirrored.Outlined.List, localized(language, "reader.toc"), tint = colors.ink)
                    }
                    IconButton(onClick = { panel = ReaderPanel.TYPOGRAPHY }) {
                        Icon(Icons.Outlined.FormatSize, localized(language, "settings.font.size"), tint = colors.ink)
                    }
                }
                AyaHairline()
            }
        }

        // Bottom progression rail.
        AnimatedVisibility(
            visible = chromeVisible,
            enter = fadeIn() + slideInVertically { it },
            exit = fadeOut() + slideOutVertically { it },
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // The rail slides by its own full height from below, mirroring the top bar's negative
            // offset from above. Navigation-bar padding is applied after the background for the
            // same reason as the status bar.
            Column(modifier = Modifier.background(colors.surface).navigationBarsPadding()) {
                AyaHairline()
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // progression is treated as a fraction. For example, 0.456 fills the bar to
                    // 0.456, and the label reads 45% because toInt truncates toward zero.
                    AyaProgressBar(state.progression.toFloat(), modifier = Modifier.weight(1f))
                    Spacer(Modifier.size(12.dp))
                    Text(
                        "${(state.progression * 100).toInt()}%",
                        color = colors.tertiary,
                        style = AyaFont.footnote,
                    )
                }
            }
        }

        when (panel) {
            ReaderPanel.NONE -> {}
            // Picking an entry navigates, closes the sheet and hides the chrome. Dismissing
            // through the scrim only closes the sheet.
            ReaderPanel.TOC -> TocPanel(
                entries = state.toc,
                onPick = { onGoToLink(it); panel = ReaderPanel.NONE; chromeVisible = false },
                onDismiss = { panel = ReaderPanel.NONE },
            )
            // Typography changes are forwarded straight to the caller; the panel keeps no copy of
            // fontScale or scroll.
            ReaderPanel.TYPOGRAPHY -> TypographyPanel(
                fontScale = state.fontScale,
                scroll = state.scroll,
                onFontScale = onFontScale,
                onToggleScroll = onToggleScroll,
                onDismiss = { panel = ReaderPanel.NONE },
            )
        }
    }
}

/**
 * Resolves a key for an explicitly passed language, which the top bar reads once per
 * recomposition.
 */
private fun localized(language: AppLanguage, key: String): String =
    AppLocalization.localized(key, language)

/**
 * Fills the screen with a 35% black scrim whose tap calls onDismiss. content is composed after the
 * scrim, so it draws on top and its clickable parts receive their own taps.
 */
@Composable
private fun ScrimBox(onDismiss: () -> Unit, content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.35f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onDismiss() },
        )
        content()
    }
}

/**
 * Bottom sheet covering 72% of the height with one tappable row per entry; a tap hands that
 * entry's link to onPick.
 */
@Composable
private fun TocPanel(
    entries: List<TocEntry>,
    onPick: (Link) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = AyaTheme.colors
    ScrimBox(onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.72f)
                .align(Alignment.BottomCenter)
                .background(colors.elevated),
        ) {
            Text(AppLocalization.localized("reader.toc"), modifier = Modifier.padding(20.dp), color = colors.ink, style = AyaFont.chapterTitle)
            AyaHairline()
            // The bottom content padding keeps the last entry clear of the sheet's lower edge.
            LazyColumn(contentPadding = PaddingValues(bottom = 32.dp)) {
                // Items are built by index over the list size, so each row reads its entry by
                // position.
                items(entries.size) { index ->
                    val entry = entries[index]
                    // Indentation grows with nesting as 20 + 16 × depth dp; for example, depth 0
                    // starts at 20dp and depth 2 at 52dp.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onPick(entry.link) }
                            .padding(start = (20 + 16 * entry.depth).dp, end = 20.dp, top = 13.dp, bottom = 13.dp),
                    ) {
                        Text(entry.title, color = colors.ink, style = AyaFont.ui)
                    }
                }
            }
        }
    }
}

/**
 * Bottom sheet with a font-scale slider and a reading-mode toggle; each change calls back
 * immediately rather than waiting for dismissal.
 */
@Composable
private fun TypographyPanel(
    fontScale: Double,
    scroll: Boolean,
    onFontScale: (Double) -> Unit,
    onToggleScroll: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = AyaTheme.colors
    val language = AppLocalization.language
    ScrimBox(onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(colors.elevated)
                .navigationBarsPadding()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(AppLocalization.localized("settings.font.size", language), color = colors.ink, style = AyaFont.sectionTitle)
            // With 17 steps over 0.6 to 2.4 the slider has 19 stops, (2.4 − 0.6) / 18 = 0.1 apart,
            // so values snap to 0.6, 0.7, … 2.4. The value is converted from Double to Float for
            // the slider and back again for the callback.
            AyaSliderRow(
                minLabel = "A", maxLabel = "A",
                value = fontScale.toFloat(),
                onValueChange = { onFontScale(it.toDouble()) },
                valueRange = 0.6f..2.4f,
                steps = 17,
            )
            AyaHairline()
            // The whole row is the toggle target and sends the negation of the current scroll
            // value.
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onToggleScroll(!scroll) }.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(AppLocalization.localized("settings.reading", language), color = colors.ink, style = AyaFont.ui, modifier = Modifier.weight(1f))
                // The glyph and its colour reflect the current mode, drawn in the accent colour
                // when scroll is true and in tertiary otherwise.
                Text(if (scroll) "▤" else "▥", color = if (scroll) colors.accent else colors.tertiary, style = AyaFont.ui)
            }
            // Adds 4dp on top of the 16dp spacing that spacedBy already inserts before it.
            Spacer(Modifier.height(4.dp))
        }
    }
}
