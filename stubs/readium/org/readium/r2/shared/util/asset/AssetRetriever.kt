// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: recognises a
// local file as an EPUB or a PDF by its content.
package org.readium.r2.shared.util.asset

import android.content.ContentResolver
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.http.DefaultHttpClient

/**
 * Opens local files as [Asset]s. The format is found from the content, never the extension:
 * a zip holding `META-INF/container.xml` is an EPUB, a file starting with `%PDF-` is a PDF.
 */
class AssetRetriever(
    private val contentResolver: ContentResolver,
    private val httpClient: DefaultHttpClient,
) {

    class RetrieveError(val message: String)

    /** Recognises [file]; an unknown format or an unreadable file gives a [Try.Failure]. */
    suspend fun retrieve(file: File): Try<Asset, RetrieveError> = withContext(Dispatchers.IO) {
        try {
            sniff(file)
        } catch (e: Exception) {
            Try.Failure(RetrieveError("cannot read ${file.name}: ${e.message ?: e}"))
        }
    }

    private fun sniff(file: File): Try<Asset, RetrieveError> {
        val head = ByteArray(PDF_MAGIC.size)
        val read = file.inputStream().use { it.read(head) }
        if (read == head.size && head.contentEquals(PDF_MAGIC)) return Try.Success(Asset(file, null))

        val zip = try {
            ZipFile(file)
        } catch (e: Exception) {
            return Try.Failure(RetrieveError("${file.name} is neither an EPUB nor a PDF"))
        }
        if (zip.getEntry(CONTAINER) == null) {
            zip.close()
            return Try.Failure(RetrieveError("${file.name} is a zip without $CONTAINER, not an EPUB"))
        }
        return Try.Success(Asset(file, zip))
    }

    private companion object {
        val PDF_MAGIC = "%PDF-".toByteArray(Charsets.US_ASCII)
        const val CONTAINER = "META-INF/container.xml"
    }
}

/**
 * A recognised file: an EPUB (with its opened [zip]) or a PDF ([zip] is null).
 * [close] releases the zip.
 */
class Asset internal constructor(
    internal val file: File,
    internal val zip: ZipFile?,
) {

    fun close() {
        runCatching { zip?.close() }
    }
}
