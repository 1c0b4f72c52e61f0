package com.melretor.aipal.reader

import org.readium.r2.shared.publication.Link

/** 目录条目：标题、对应的 Link 与层级深度。 */
data class TocEntry(
    val title: String,
    val link: Link,
    val depth: Int,
)
