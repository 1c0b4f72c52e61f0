// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: turns an asset
// into a publication (EPUB only; PDF needs an engine, which there is not).
package org.readium.r2.streamer.parser

import android.content.Context
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.shared.util.http.DefaultHttpClient
import org.readium.r2.shared.util.pdf.PdfDocumentFactory

/**
 * Parses EPUB assets with [EpubParser]. PDF assets fail: [pdfFactory] would be the PDF engine,
 * and none is available here.
 */
class DefaultPublicationParser(
    private val context: Context,
    private val httpClient: DefaultHttpClient,
    private val assetRetriever: AssetRetriever,
    private val pdfFactory: PdfDocumentFactory<*>?,
) {

    /** The publication in [asset], or a failure message. */
    internal fun parse(asset: Asset): Try<Publication, String> {
        val zip = asset.zip
            ?: return Try.Failure("${asset.file.name} is a PDF, and no PDF engine is available")
        return EpubParser.parse(zip)
    }
}
