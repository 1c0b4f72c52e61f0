/*
 * Holds backup zh and en strings; AppLocalization.localized reads them only after the Android
 * overrides and the StringsZh or StringsEn table miss a key, then returns the key itself.
 */
package com.melretor.aipal.i18n

/**
 * Extra strings consulted after [StringsZh] / [StringsEn].
 */
object StringsExtra {
    val zh: Map<String, String> = mapOf(
        "lib.search.placeholder" to "搜书名或作者",
        "lib.detail.pal" to "书友评分",
        "lib.detail.no_file" to "这本书本机没有文件，只有书目记录",
        "lib.detail.sources" to "来源",
    )

    /**
     * A key missing here but present in zh resolves to the raw key text while English is active.
     */
    val en: Map<String, String> = mapOf(
        "lib.search.placeholder" to "Search title or author",
        "lib.detail.pal" to "Pal ratings",
        "lib.detail.no_file" to "No file on this device — catalog entry only",
        "lib.detail.sources" to "Sources",
    )
}
