// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the reader
// preferences the EPUB navigator applies.
package org.readium.r2.navigator.epub

import org.readium.r2.navigator.preferences.Color
import org.readium.r2.navigator.preferences.Theme

/**
 * Navigator preferences; null means the default. [fontSize] scales the base text size;
 * [scroll] false means paged (flings move by a page), otherwise the text scrolls freely.
 * [publisherStyles] is accepted but has no effect (the text is shown plain).
 */
data class EpubPreferences(
    val fontSize: Double? = null,
    val publisherStyles: Boolean? = null,
    val scroll: Boolean? = null,
    val theme: Theme? = null,
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
)
