package com.melretor.aipal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable

object AyaTheme {
    /**
     * Nearest provided palette, or AyaLightColors when none is provided.
     */
    val colors: AyaColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalAyaColors.current
}

/**
 * Provides the Aya palette to [content]: the light one when [forceLight], else the one that
 * follows the system dark-mode setting.
 */
@Composable
fun AyaTheme(forceLight: Boolean = false, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalAyaColors provides ayaColorsFor(!forceLight && isSystemInDarkTheme()),
        content = content,
    )
}
