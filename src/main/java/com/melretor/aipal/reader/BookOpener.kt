/*
 * Opens a local book file as a Readium Publication in two steps. AssetRetriever identifies the
 * format, then PublicationOpener parses the asset. The HTTP client, retriever and opener are built
 * lazily on first use from appContext, so init must run before the first open. Errors from either
 * step come back as OpenResult.Failure with a message.
 */
package com.melretor.aipal.reader

import android.content.Context
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.shared.util.http.DefaultHttpClient
import org.readium.r2.streamer.PublicationOpener
import org.readium.r2.streamer.parser.DefaultPublicationParser
import java.io.File

/**
 * 包一层 Readium toolkit 接口 —
 *   - [AssetRetriever] 识别本地文件格式
 *   - [PublicationOpener] 解析成 [Publication]
 */
object BookOpener {

    /** 须先调用 [init]。 */
    private lateinit var appContext: Context

    /**
     * One client is shared by the retriever and the parser.
     */
    private val httpClient: DefaultHttpClient by lazy {
        DefaultHttpClient()
    }

    private val assetRetriever: AssetRetriever by lazy {
        AssetRetriever(appContext.contentResolver, httpClient)
    }

    /**
     * pdfFactory is null, so the parser is given no PDF factory.
     */
    private val publicationOpener: PublicationOpener by lazy {
        val parser = DefaultPublicationParser(
            context = appContext,
            httpClient = httpClient,
            assetRetriever = assetRetriever,
            pdfFactory = null
        )
        PublicationOpener(publicationParser = parser)
    }

    fun init(context: Context) {
        // Keeps the application context, so a passed Activity is not held by this singleton.
        appContext = context.applicationContext
    }

    sealed class OpenResult {
        data class Success(val publication: Publication) : OpenResult()
        data class Failure(val message: String) : OpenResult()
    }

    /** 打开本地文件;失败时返回带原因的 [OpenResult.Failure]。 */
    suspend fun open(file: File): OpenResult {
        // Checked first so a missing file reports its name before any Readium work.
        if (!file.exists()) return OpenResult.Failure("文件不存在:${file.name}")
        val asset = when (val r = assetRetriever.retrieve(file)) {
            is Try.Success -> r.value
            is Try.Failure -> return OpenResult.Failure("无法识别文件格式:${r.value.message}")
        }
        return when (val r = publicationOpener.open(asset, allowUserInteraction = false)) {
            is Try.Success -> OpenResult.Success(r.value)
            is Try.Failure -> {
                // The asset is closed only here; on success it stays open for the returned
                // publication.
                asset.close()
                OpenResult.Failure("打开失败:${r.value.message}")
            }
        }
    }
}
