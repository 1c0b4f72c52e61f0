/*
 * Lists the reader panels that can be chosen, with NONE for no panel.
 */
package com.melretor.aipal.reader

enum class ReaderPanel {
    NONE,
    TOC,
    TYPOGRAPHY,
}
