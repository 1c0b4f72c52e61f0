package com.melretor.aipal.pal

import com.melretor.aipal.i18n.AppLocalization
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * If localization throws, the raw key is returned instead.
 */
private fun String.localizedSafe(): String =
    runCatching { AppLocalization.localized(this) }.getOrElse { this }

/**
 * A JSON null gives null, not the text "null".
 */
private fun JsonPrimitive.contentOrNullSafe(): String? =
    if (this is JsonNull) null else content
