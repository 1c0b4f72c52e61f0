package com.melretor.aipal.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The system serif family, for titles and reader text. */
private val ayaSerif = FontFamily.Serif

/** The system sans-serif family, for interface chrome. */
private val ayaSans = FontFamily.SansSerif

/**
 * Styles fix family, size and weight only; color comes from the caller. Serif titles step 28, 20,
 * 17, 15sp and sans chrome steps 15, 13, 11, 10sp.
 */
object AyaFont {
    // Serif — titles and reader text.
    val pageTitle = TextStyle(fontFamily = ayaSerif, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
    val chapterTitle = TextStyle(fontFamily = ayaSerif, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    val bookTitle = TextStyle(fontFamily = ayaSerif, fontSize = 17.sp, fontWeight = FontWeight.Medium)
    val sectionTitle = TextStyle(fontFamily = ayaSerif, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

    /** Serif style at a caller-chosen size. */
    fun serif(size: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontFamily = ayaSerif, fontSize = size.sp, fontWeight = weight)

    // Sans — all interface chrome.
    val ui = TextStyle(fontFamily = ayaSans, fontSize = 15.sp)
    /**
     * Same size as ui with only the weight raised.
     */
    val uiSemibold = TextStyle(fontFamily = ayaSans, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    val caption = TextStyle(fontFamily = ayaSans, fontSize = 13.sp)
    val footnote = TextStyle(fontFamily = ayaSans, fontSize = 11.sp)
    val toolbarLabel = TextStyle(fontFamily = ayaSans, fontSize = 10.sp)

    // Body — sans with a 24sp line height.
    val body = TextStyle(fontFamily = ayaSans, fontSize = 15.sp, lineHeight = 24.sp)
}
