// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: opens an asset
// as a publication.
package org.readium.r2.streamer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.streamer.parser.DefaultPublicationParser

/** Opens assets with [publicationParser]; failures come back as [Try.Failure], never thrown. */
class PublicationOpener(private val publicationParser: DefaultPublicationParser) {

    class OpenError(val message: String)

    /**
     * Parses [asset]. On success the publication owns the asset's zip; on failure the caller
     * closes the asset. [allowUserInteraction] is ignored (no protected books here).
     */
    suspend fun open(asset: Asset, allowUserInteraction: Boolean): Try<Publication, OpenError> =
        withContext(Dispatchers.IO) {
            val result = try {
                publicationParser.parse(asset)
            } catch (e: Exception) {
                Try.Failure(e.message ?: e.toString())
            }
            when (result) {
                is Try.Success -> result
                is Try.Failure -> Try.Failure(OpenError(result.value))
            }
        }
}
