// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: a link to a
// resource of a publication, used for the reading order and the table of contents.
package org.readium.r2.shared.publication

/**
 * A link into the publication. [href] is the path inside the EPUB zip, possibly followed by a
 * `#fragment`; [children] are the nested entries of a table of contents.
 */
data class Link(
    val href: String,
    val mediaType: String? = null,
    val title: String? = null,
    val children: List<Link> = emptyList(),
)
