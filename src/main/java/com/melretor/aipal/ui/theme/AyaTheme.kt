package com.melretor.aipal.ui.theme

import androidx.compose.runtime.Composable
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
