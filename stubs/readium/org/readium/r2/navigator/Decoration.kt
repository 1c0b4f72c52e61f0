// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: a decoration
// (highlight) painted over a located piece of text.
package org.readium.r2.navigator

import androidx.annotation.ColorInt
import org.readium.r2.shared.publication.Locator

/** A decoration [id] painted with [style] over the text quoted by [locator]. */
class Decoration(
    val id: String,
    val locator: Locator,
    val style: Style,
) {

    sealed interface Style {

        /** A background tint over the text. */
        data class Highlight(@param:ColorInt val tint: Int, val isActive: Boolean = false) : Style
    }
}
