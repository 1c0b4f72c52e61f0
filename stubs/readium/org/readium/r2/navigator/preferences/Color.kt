// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: a colour
// preference value.
package org.readium.r2.navigator.preferences

import androidx.annotation.ColorInt

/** A colour given as an ARGB [int]. */
class Color(@param:ColorInt val int: Int)
