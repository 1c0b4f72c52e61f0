/*
 * Defines the fixed light and dark Aya palettes from 0xRRGGBB literals and publishes them through
 * a composition local. ayaColorsFor chooses one from a dark flag that defaults to the system
 * setting. Code reads the palette from that local, so anything outside a provider gets the light
 * palette.
 */
package com.melretor.aipal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Surface and elevated share one value here, so raised areas only stand out in the dark palette.
 */
val AyaLightColors = AyaColorScheme(
    paper = hex(0xF6F1E7),
    surface = hex(0xFDFAF3),
    elevated = hex(0xFDFAF3),
    ink = hex(0x33291E),
    secondary = hex(0x7A6F5D),
    tertiary = hex(0xB0A48C),
    accent = hex(0x9C4A2F),
    ttsHighlight = hex(0xF3E4C8),
    ttsHighlightPDF = hex(0xF3E4C8, 0.85f),
    danger = hex(0xA33A2A),
    hairline = hex(0x3C301E, 0.12f),
    gold = hex(0xC9A86A),
    readerText = hex(0x33291E),
    onAccent = hex(0xFDFAF3),
    isDark = false,
)

/**
 * Both highlights are the gold hue at partial alpha, so the page shows through rather than being
 * covered.
 */
val AyaDarkColors = AyaColorScheme(
    paper = hex(0x171410),
    surface = hex(0x211D17),
    elevated = hex(0x2A251D),
    ink = hex(0xE9E1D2),
    secondary = hex(0x9C917D),
    tertiary = hex(0x6B6150),
    accent = hex(0xD08A63),
    ttsHighlight = hex(0xD6A95A, 0.24f),
    ttsHighlightPDF = hex(0xD6A95A, 0.30f), // slightly stronger on dark/tinted pages
    danger = hex(0xC96A55),
    hairline = Color.White.copy(alpha = 0.10f),
    gold = hex(0xD6A95A),
    readerText = hex(0xE0D7C6),
    onAccent = hex(0x171410),
    isDark = true,
)

/**
 * As a static local, changing the provided palette recomposes the whole provided subtree instead
 * of tracking individual readers.
 */
val LocalAyaColors = staticCompositionLocalOf { AyaLightColors }

/** sRGB color from a 0xRRGGBB value with the given alpha. */
private fun hex(rgb: Long, alpha: Float = 1f): Color = Color(
    red = ((rgb shr 16) and 0xFFL).toInt() / 255f,
    green = ((rgb shr 8) and 0xFFL).toInt() / 255f,
    blue = (rgb and 0xFFL).toInt() / 255f,
    alpha = alpha,
)

/** Theme selector; defaults to the system dark-mode setting. */
@Composable
fun ayaColorsFor(dark: Boolean = isSystemInDarkTheme()): AyaColorScheme =
    if (dark) AyaDarkColors else AyaLightColors
