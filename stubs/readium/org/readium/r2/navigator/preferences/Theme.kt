// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the reading
// theme preference.
package org.readium.r2.navigator.preferences

/** Reading theme; used for the colours a preference set leaves unset. */
enum class Theme { LIGHT, DARK }
