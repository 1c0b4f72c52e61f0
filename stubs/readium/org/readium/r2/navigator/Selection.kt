// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the text the
// user selected in the navigator.
package org.readium.r2.navigator

import org.readium.r2.shared.publication.Locator

/** The current selection; [locator]'s text holds the selected text and its surroundings. */
data class Selection(val locator: Locator)
