/*
 * Builds placeholder tab pages: a private scaffold stacks a localized page title above an
 * empty-state message, and PalCircleScreen feeds it the circle tab's title key plus a ready-made
 * body. The caller's topInset pads the top of the full-size column, pushing the whole page down by
 * that amount.
 */
package com.melretor.aipal.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.ui.theme.AyaEmptyState
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaTheme

// 占位页：页面标题加一段空态说明。
@Composable
private fun PlaceholderScaffold(titleKey: String, body: String, topInset: Dp) {
    val colors = AyaTheme.colors
    val language = AppLocalization.language
    Column(
        modifier = Modifier.fillMaxSize().padding(top = topInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is looked up with the language read above, so titleKey must be a localization
        // key, not display text.
        Text(
            AppLocalization.localized(titleKey, language),
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, bottom = 8.dp),
            style = AyaFont.pageTitle,
            color = colors.ink,
        )
        AyaEmptyState(body)
    }
}

@Composable
fun PalCircleScreen(topInset: Dp) {
    val language = AppLocalization.language
    // Only the first paragraph of the body is localized; the note after the blank line stays in
    // Chinese whatever the language.
    PlaceholderScaffold(
        titleKey = "tab.palcircle",
        body = AppLocalization.localized("palcircle.empty.ready.title", language) +
            "\n\n" + "生成管线还没搬过来（里程碑 4）。",
        topInset = topInset,
    )
}
