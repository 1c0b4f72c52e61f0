/*
 * Builds the app's root screen: a Scaffold whose bottom navigation bar picks which tab screen
 * fills the body, with a book detail page that can be drawn over it. The selected tab and the open
 * detail book are held in remembered state. The catalog tab opens the detail page by handing a
 * book to its callback. The detail page's start-reading action finds the matching stored library
 * item and opens the reader activity with it.
 */
package com.melretor.aipal.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.library.LibraryBook
import com.melretor.aipal.reader.ReaderActivity
import com.melretor.aipal.ui.screens.BookDetailScreen
import com.melretor.aipal.ui.screens.CatalogScreen
import com.melretor.aipal.ui.screens.MeScreen
import com.melretor.aipal.ui.screens.PalCircleScreen
import com.melretor.aipal.ui.screens.ShelfScreen
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaHairline
import com.melretor.aipal.ui.theme.AyaTheme
import kotlinx.coroutines.launch

@Composable
fun AyaRootView() {
    val colors = AyaTheme.colors
    // The app opens on the shelf tab, and tapping a navigation item simply reassigns this value.
    var selected by remember { mutableStateOf(AyaTab.SHELF) }
    // A non-null value means the detail overlay is showing. Only the catalog callback sets it, and
    // the back gesture or onBack clear it.
    var detail by remember { mutableStateOf<LibraryBook?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val language = AppLocalization.language

    Scaffold(
        bottomBar = {
            Column {
                // This thin divider sits above the navigation bar, because the bar is drawn with
                // no tonal elevation.
                AyaHairline()
                NavigationBar(containerColor = colors.surface, tonalElevation = 0.dp) {
                    AyaTab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = selected == tab,
                            onClick = { selected = tab },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(AppLocalization.localized(tab.titleKey, language), style = AyaFont.toolbarLabel) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = colors.accent,
                                selectedTextColor = colors.accent,
                                indicatorColor = Color.Transparent,
                                unselectedIconColor = colors.tertiary,
                                unselectedTextColor = colors.tertiary
                            )
                        )
                    }
                }
            }
        },
        containerColor = colors.paper
    ) { padding ->
        Box(Modifier.fillMaxSize().background(colors.paper).padding(PaddingValues(bottom = padding.calculateBottomPadding()))) {
            // The Box pads only the bottom, for the navigation bar, so each screen is given the
            // top inset and applies it itself.
            when (selected) {
                AyaTab.SHELF -> ShelfScreen(padding.calculateTopPadding())
                // The flag tells the catalog whether a detail page is open, and the lambda
                // receives the book the catalog selects.
                AyaTab.CATALOG -> CatalogScreen(padding.calculateTopPadding(), detail != null) { detail = it }
                AyaTab.PAL_CIRCLE -> PalCircleScreen(padding.calculateTopPadding())
                AyaTab.ME -> MeScreen(padding.calculateTopPadding())
            }
            // Drawn after the tab screen inside the Box, so it stacks on top. Switching tabs does
            // not clear it, so the overlay stays up across tabs.
            detail?.let {
                // This handler exists only while a detail book is set, so system back closes the
                // overlay instead of leaving the screen.
                BackHandler { detail = null }
                BookDetailScreen(
                    book = it,
                    topInset = padding.calculateTopPadding(),
                    onBack = { detail = null },
                    onStartReading = { book ->
                        val shelfRef = book.shelfRef ?: return@BookDetailScreen
                        scope.launch {
                            // Books without a shelfRef return early and do nothing. Otherwise the
                            // first stored item whose id equals shelfRef is opened, and if none
                            // matches, nothing happens.
                            BookLibraryStore.load().firstOrNull { it.id == shelfRef }?.let { item ->
                                ReaderActivity.open(context, item)
                            }
                        }
                    }
                )
            }
        }
    }
}
