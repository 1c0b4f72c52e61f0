// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: an opened EPUB
// with its metadata, reading order and table of contents.
package org.readium.r2.shared.publication

import java.util.zip.ZipFile

/**
 * An opened EPUB. Resources are read from the zip it was parsed from; [close] closes that zip.
 */
class Publication internal constructor(
    val metadata: Metadata,
    val readingOrder: List<Link>,
    val tableOfContents: List<Link>,
    private val zip: ZipFile,
) {

    /**
     * Bytes of the zip entry at [href] (a path inside the zip; any #fragment is ignored), or null
     * if there is no such entry or the publication is closed.
     */
    internal fun read(href: String): ByteArray? = try {
        zip.getEntry(href.substringBefore('#'))?.let { entry ->
            zip.getInputStream(entry).use { it.readBytes() }
        }
    } catch (e: Exception) {
        null
    }

    fun close() {
        runCatching { zip.close() }
    }
}

/** Book metadata taken from the package document. */
class Metadata(
    val identifier: String?,
    val title: String?,
    val authors: List<Contributor>,
)

/** A creator of the book (dc:creator). */
class Contributor(val name: String)
