package com.melretor.aipal.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Single palette shape for the whole app. AyaLightColors and AyaDarkColors must both set every
 * field, so a new color has to be added to each. isDark lets callers branch without comparing
 * colors.
 */
data class AyaColorScheme(
    /** Parchment; reading canvas. */
    val paper: Color,
    /** Cards, toolbars, list backgrounds. */
    val surface: Color,
    /** Raised surface inside cards. */
    val elevated: Color,
    /** Primary ink: app-chrome text. */
    val ink: Color,
    /** Secondary ink: captions, hints, inactive glyphs. */
    val secondary: Color,
    /** Tertiary ink: eyebrow labels, whisper text. */
    val tertiary: Color,
    /** The app's accent color. */
    val accent: Color,
    /** Highlight behind the text currently being read aloud. */
    val ttsHighlight: Color,
    /** TTS highlight for PDF pages. */
    val ttsHighlightPDF: Color,
    /** Failure / destructive-action red. */
    val danger: Color,
    /** Thin rules and dividers. */
    val hairline: Color,
    /** Gold whisper color. */
    val gold: Color,
    /** Body-text ink inside the reader. */
    val readerText: Color,
    /** Foreground drawn ON an `accent` fill. */
    val onAccent: Color,
    val isDark: Boolean,
)
