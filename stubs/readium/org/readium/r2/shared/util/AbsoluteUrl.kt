// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: an absolute URL,
// as handed to the navigator listener.
package org.readium.r2.shared.util

/** An absolute URL such as `https://example.com/page`; [toString] returns it unchanged. */
class AbsoluteUrl(private val url: String) {

    override fun toString(): String = url
}
