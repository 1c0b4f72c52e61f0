package com.melretor.aipal.reader

/**
 * Private to this file, so only code in ReaderPanel.kt can refer to it.
 */
private enum class ReaderPanel {
    NONE,
    TOC,
    TYPOGRAPHY,
}
