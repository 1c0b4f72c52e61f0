package com.melretor.aipal.i18n

/**
 * Two in-app languages: Simplified Chinese and English.
 */
enum class AppLanguage(val rawValue: String) {
    ZH_HANS("zh-Hans"),
    EN("en");

    /**
     * Localization key for this language's display name.
     */
    val localizationKey: String
        get() = when (this) {
            ZH_HANS -> "language.zh"
            EN -> "language.en"
        }

    companion object {
        /**
         * Exact, case-sensitive match on rawValue. Null or unknown raw values yield null.
         */
        fun fromRaw(raw: String?): AppLanguage? = entries.firstOrNull { it.rawValue == raw }
    }
}
