package com.melretor.aipal.i18n

/**
 * Short accessor so strings can be read like `L.t("key")`.
 */
object L {
    /**
     * Resolves with the active language through the same fallback chain as
     * AppLocalization.localized.
     */
    fun t(key: String): String = AppLocalization.localized(key)
}
