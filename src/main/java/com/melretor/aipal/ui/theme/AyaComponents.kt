/*
 * Shared Compose building blocks for the app's screens: pill buttons, panel modifiers, a format
 * badge, a labelled slider row, a progress bar, a hairline rule and an empty-state message. Each
 * composable reads its palette from AyaTheme.colors and its text styles from AyaFont when it is
 * composed. ayaPanel is the one plain, non-composable modifier, and it uses no theme colors. None
 * of these components holds state: values come in as parameters and user changes go back out
 * through callbacks, so the caller owns any state.
 */
package com.melretor.aipal.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Aya surface and control primitives.
 *
 * All colors are read through [AyaTheme.colors] so every component picks up the
 * active theme.
 */

// ---------------------------------------------------------------------------
// Buttons
// ---------------------------------------------------------------------------

/**
 * The accent-filled pill for a primary action, 44dp high and at least 88dp wide.
 */
@Composable
fun AyaPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // When disabled, the button keeps the accent hue and only fades it: the container drops to 40%
    // alpha and the label to 70%, instead of switching to a grey.
    val c = AyaTheme.colors
    // The caller's modifier comes first, so any size it sets takes precedence over the 44dp
    // height. defaultMinSize only raises the width when nothing earlier fixes it: a short label
    // such as "OK" still gets an 88dp-wide pill.
    Button(
        onClick = onClick,
        modifier = modifier.height(44.dp).defaultMinSize(minWidth = 88.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = c.accent,
            contentColor = c.onAccent,
            disabledContainerColor = c.accent.copy(alpha = 0.4f),
            disabledContentColor = c.onAccent.copy(alpha = 0.7f),
        ),
        contentPadding = ButtonDefaults.ContentPadding,
    ) {
        // With maxLines = 1, a long label stays on one line inside the fixed 44dp height instead
        // of wrapping.
        Text(text, maxLines = 1, style = AyaFont.uiSemibold)
    }
}

/**
 * The ghost pill for secondary actions: default container, hairline border.
 */
@Composable
fun AyaSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val c = AyaTheme.colors
    // Only the content colors are overridden; the container keeps the outlined-button default. The
    // explicit 1dp hairline border does not change when disabled, so only the text shifts to
    // tertiary.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(44.dp).defaultMinSize(minWidth = 88.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = c.ink,
            disabledContentColor = c.tertiary,
        ),
        border = BorderStroke(1.dp, c.hairline),
    ) {
        // Uses the regular AyaFont.ui weight, where the primary button uses the semibold style.
        Text(text, maxLines = 1, style = AyaFont.ui)
    }
}

// ---------------------------------------------------------------------------
// Panels & badges
// ---------------------------------------------------------------------------

/** Content shape only — corner radius plus a soft, high-blur offset shadow. */
fun Modifier.ayaPanel(cornerRadius: Dp = 16.dp): Modifier =
    this.shadow(
        elevation = 15.dp,
        shape = RoundedCornerShape(cornerRadius),
        clip = false,
        ambientColor = Color.Black,
        spotColor = Color.Black,
    ).clip(RoundedCornerShape(cornerRadius))

/**
 * Composable extension: resolves theme colors itself so callers chain it
 * straight off a [Modifier], e.g. `modifier.ayaPanelSurface().fillMaxWidth()`.
 */
@Composable
fun Modifier.ayaPanelSurface(cornerRadius: Dp = 16.dp): Modifier {
    val c = AyaTheme.colors
    // Unlike ayaPanel, this uses the default shadow colors and never clips, so children can draw
    // past the rounded corners. The border is drawn after the background, so it sits on top of the
    // fill.
    return this
        .shadow(15.dp, RoundedCornerShape(cornerRadius), clip = false)
        .background(c.elevated, RoundedCornerShape(cornerRadius))
        .border(1.dp, c.hairline, RoundedCornerShape(cornerRadius))
}

/** Small uppercase format badge: accent for EPUB, tertiary otherwise. */
@Composable
fun AyaFormatBadge(format: String, modifier: Modifier = Modifier) {
    val c = AyaTheme.colors
    // Uppercasing first makes the match case-insensitive, so "epub" and "Epub" both count as EPUB.
    val upper = format.uppercase()
    val isEpub = upper == "EPUB"
    val tint = if (isEpub) c.accent else c.tertiary
    // For non-EPUB formats the text is tertiary but the 13% tint comes from secondary. For
    // example, "pdf" shows "PDF" in tertiary on a faint secondary box.
    val bg = (if (isEpub) c.accent else c.secondary).copy(alpha = 0.13f)

    // The background is applied before the padding, so the rounded tint covers the 7dp × 2dp
    // padding around the text.
    Text(
        text = upper,
        modifier = modifier
            .background(bg, RoundedCornerShape(4.dp))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = tint,
        style = AyaFont.footnote.copy(
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.6.sp,
        ),
    )
}

// ---------------------------------------------------------------------------
// Slider row
// ---------------------------------------------------------------------------

/**
 * One settings row: two small tertiary labels flanking an accent [Slider].
 */
@Composable
fun AyaSliderRow(
    minLabel: String,
    maxLabel: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier = Modifier,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    val c = AyaTheme.colors
    // Both labels take their natural width. The weighted Slider gets whatever remains after the
    // labels and the two 12dp gaps, so longer labels shorten the track.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(minLabel, style = AyaFont.footnote, color = c.tertiary)
        // The slider holds no state of its own. The caller must store each value from
        // onValueChange and pass it back in as value, or the thumb will not move. With steps = 0
        // the slider is continuous; with steps = 3 over 0f..1f it snaps to 0, 0.25, 0.5, 0.75 and
        // 1.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = valueRange,
            steps = steps,
            onValueChangeFinished = onValueChangeFinished,
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(
                thumbColor = c.accent,
                activeTrackColor = c.accent,
                inactiveTrackColor = c.ink.copy(alpha = 0.12f),
            ),
        )
        Text(maxLabel, style = AyaFont.footnote, color = c.tertiary)
    }
}

// ---------------------------------------------------------------------------
// Progress & structure atoms
// ---------------------------------------------------------------------------

/** The continuous 3dp position indicator. */
@Composable
fun AyaProgressBar(progress: Float, modifier: Modifier = Modifier) {
    val c = AyaTheme.colors
    // The track spans the full width at 3dp, drawn in 12% ink and clipped to a circle shape so
    // both ends are rounded.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(3.dp)
            .clip(CircleShape)
            .background(c.ink.copy(alpha = 0.12f)),
    ) {
        // Progress is coerced into 0..1, so 1.3 fills the whole track and -0.2 shows nothing; 0.25
        // fills a quarter. The fill is clipped separately so its leading end is rounded too.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .clip(CircleShape)
                .background(c.accent),
        )
    }
}

/** 1dp hairline rule. */
@Composable
fun AyaHairline(modifier: Modifier = Modifier) {
    val c = AyaTheme.colors
    // Draws edge to edge with no inset; any indentation must come from the caller's modifier,
    // which is applied before fillMaxWidth.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(c.hairline),
    )
}

/** Plain tertiary empty-state line, centered. */
@Composable
fun AyaEmptyState(text: String, modifier: Modifier = Modifier) {
    val c = AyaTheme.colors
    // The 32dp padding comes after fillMaxWidth, so it insets the text inside the full width. The
    // Box centers the text block, and TextAlign.Center also centers each line when the message
    // wraps.
    Box(
        modifier = modifier.fillMaxWidth().padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = AyaFont.caption,
            color = c.tertiary,
            textAlign = TextAlign.Center,
        )
    }
}
