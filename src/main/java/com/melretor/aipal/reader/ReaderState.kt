/*
 * Immutable reader UI snapshot whose defaults describe a book that is not ready, at its start,
 * paged and unscaled.
 */
package com.melretor.aipal.reader

data class ReaderState(
    val title: String = "",
    val chapterTitle: String = "",
    val progression: Double = 0.0,
    val toc: List<TocEntry> = emptyList(),
    val fontScale: Double = 1.0,
    val scroll: Boolean = false,
    val ready: Boolean = false,
)
