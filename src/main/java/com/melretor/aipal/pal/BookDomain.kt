/*
 * Defines book domains, each carrying a raw string that serves as its stored form, plus a table of
 * preferred domains per pal ID. fromRaw maps a raw string back to an entry, and
 * BookDomainSerializer uses it when reading. matches decides whether a domain fits a pal, and it
 * accepts three cases without checking the table: a null domain, OTHER, and a pal ID missing from
 * palDomains.
 */
package com.melretor.aipal.pal

import kotlinx.serialization.Serializable

/** 书籍领域 */
@Serializable(with = BookDomainSerializer::class)
enum class BookDomain(val rawValue: String) {
    FICTION("文学小说"),
    SCIFI("科幻奇幻"),
    MYSTERY("推理悬疑"),
    HISTORY("历史"),
    PHILOSOPHY("哲学社科"),
    SCIENCE("科普"),
    BIOGRAPHY("传记散文"),
    POETRY("诗歌"),
    ART("艺术"),
    OTHER("其他");

    companion object {
        /** 每个 Pal 的领域倾向映射 */
        val palDomains: Map<String, List<BookDomain>> = mapOf(
            "laozhou" to listOf(FICTION),
            "gujiaoshou" to listOf(PHILOSOPHY, HISTORY, SCIENCE),
            "pete" to listOf(FICTION, BIOGRAPHY),
            "jianyi" to listOf(SCIENCE, ART, SCIFI),
            "laobai" to listOf(HISTORY, BIOGRAPHY),
            "xiaoman" to listOf(FICTION, BIOGRAPHY),
            "azhi" to listOf(POETRY, FICTION),
            "dalei" to listOf(SCIFI, MYSTERY, FICTION),
            "baijie" to listOf(BIOGRAPHY, FICTION, HISTORY)
        )

        /**
         * This is a linear search that needs an exact rawValue match, so an enum name such as
         * "FICTION" returns null.
         */
        fun fromRaw(raw: String): BookDomain? = entries.find { it.rawValue == raw }

        /** domain 为 null → true；OTHER → true；无配置 → true；否则 domain ∈ 该 Pal 的领域列表 */
        fun matches(palID: String, domain: BookDomain?): Boolean {
            if (domain == null) return true
            if (domain == OTHER) return true
            // For example, matches("dalei", HISTORY) is false because that list holds only SCIFI,
            // MYSTERY and FICTION, while an unknown pal ID accepts every domain.
            val domains = palDomains[palID] ?: return true
            return domain in domains
        }
    }
}
