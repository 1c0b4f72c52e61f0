// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: reads an EPUB's
// container, package document and table of contents (EPUB 3 nav or NCX).
package org.readium.r2.streamer.parser

import java.io.ByteArrayInputStream
import java.io.StringReader
import java.net.URLDecoder
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.readium.r2.shared.publication.Contributor
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * EPUB parser. All hrefs it produces are paths inside the zip (percent-decoded, `..` resolved),
 * with any `#fragment` kept.
 */
internal object EpubParser {

    private const val CONTAINER = "META-INF/container.xml"
    private const val NCX_TYPE = "application/x-dtbncx+xml"

    /** A manifest item; [href] is already resolved to a zip path. */
    private class Item(val id: String, val href: String, val mediaType: String?, val properties: List<String>)

    fun parse(zip: ZipFile): Try<Publication, String> {
        val container = read(zip, CONTAINER)?.let(::parseXml)
            ?: return Try.Failure("cannot read $CONTAINER")
        val opfPath = container.documentElement.descendants("rootfile")
            .map { it.getAttribute("full-path").trim() }
            .firstOrNull { it.isNotEmpty() }
            ?: return Try.Failure("$CONTAINER names no rootfile")
        val opfBytes = read(zip, opfPath)
            ?: return Try.Failure("package document $opfPath is missing")
        val opf = parseXml(opfBytes)?.documentElement
            ?: return Try.Failure("cannot parse package document $opfPath")

        val manifest = opf.descendants("manifest").firstOrNull()?.children("item").orEmpty()
            .mapNotNull { item ->
                val id = item.getAttribute("id")
                val href = item.getAttribute("href")
                if (id.isEmpty() || href.isEmpty()) return@mapNotNull null
                Item(
                    id = id,
                    href = resolve(opfPath, href),
                    mediaType = item.getAttribute("media-type").takeIf { it.isNotEmpty() },
                    properties = item.getAttribute("properties").split(Regex("\\s+")),
                )
            }
            .associateBy { it.id }
        val spine = opf.descendants("spine").firstOrNull()
        val spineItems = spine?.children("itemref").orEmpty().mapNotNull { manifest[it.getAttribute("idref")] }
        if (spineItems.isEmpty()) return Try.Failure("the spine of $opfPath is empty")

        /**
         * Only the table of contents is taken from the navigation document or NCX here; page lists
         * and landmarks are not read, unlike Readium, which keeps them as further link collections
         * of the publication.
         */
        var toc = manifest.values.firstOrNull { "nav" in it.properties }
            ?.let { nav -> read(zip, nav.href)?.let(::parseXml)?.let { parseNav(it, nav.href) } }
            .orEmpty()
        if (toc.isEmpty()) {
            val ncx = manifest[spine?.getAttribute("toc").orEmpty()]
                ?: manifest.values.firstOrNull { it.mediaType == NCX_TYPE }
            toc = ncx?.let { item -> read(zip, item.href)?.let(::parseXml)?.let { parseNcx(it, item.href) } }
                .orEmpty()
        }

        val titles = HashMap<String, String>()
        fun collectTitles(links: List<Link>) {
            for (link in links) {
                link.title?.let { titles.putIfAbsent(link.href.substringBefore('#'), it) }
                collectTitles(link.children)
            }
        }
        collectTitles(toc)
        val readingOrder = spineItems.map { Link(href = it.href, mediaType = it.mediaType, title = titles[it.href]) }

        /**
         * Only the identifier, title and creators are kept in this stub, whereas Readium's parser
         * also reads language, publisher, subjects and the other package metadata.
         */
        val metadata = opf.descendants("metadata").firstOrNull()
        val identifiers = metadata?.descendants("identifier").orEmpty()
        val uniqueId = opf.getAttribute("unique-identifier")
        val identifier = identifiers.firstOrNull { uniqueId.isNotEmpty() && it.getAttribute("id") == uniqueId }
            ?: identifiers.firstOrNull()
        return Try.Success(
            Publication(
                metadata = Metadata(
                    identifier = identifier?.text(),
                    title = metadata?.descendants("title")?.firstOrNull()?.text(),
                    authors = metadata?.descendants("creator").orEmpty()
                        .mapNotNull { it.text() }
                        .map(::Contributor),
                ),
                readingOrder = readingOrder,
                tableOfContents = toc,
                zip = zip,
            )
        )
    }

    /** TOC from an EPUB 3 navigation document at [path]: its `<nav epub:type="toc">` list. */
    private fun parseNav(doc: Document, path: String): List<Link> {
        val navs = doc.documentElement.descendants("nav")
        val nav = navs.firstOrNull { nav ->
            val attrs = nav.attributes
            (0 until attrs.length).map { attrs.item(it) }.any { attr ->
                (attr.localName ?: attr.nodeName.substringAfter(':')) == "type" &&
                    "toc" in attr.nodeValue.split(Regex("\\s+"))
            }
        } ?: navs.firstOrNull() ?: return emptyList()
        val ol = nav.descendants("ol").firstOrNull() ?: return emptyList()
        return navList(ol, path)
    }

    private fun navList(ol: Element, path: String): List<Link> = ol.children("li").map { li ->
        val label = li.childElements().firstOrNull { it.name == "a" || it.name == "span" }
        Link(
            href = resolve(path, label?.getAttribute("href").orEmpty()),
            title = label?.text(),
            children = li.children("ol").firstOrNull()?.let { navList(it, path) }.orEmpty(),
        )
    }

    /** TOC from an NCX document at [path]: the nested navPoints of its navMap. */
    private fun parseNcx(doc: Document, path: String): List<Link> {
        fun points(parent: Element): List<Link> = parent.children("navPoint").map { point ->
            Link(
                href = resolve(path, point.children("content").firstOrNull()?.getAttribute("src").orEmpty()),
                title = point.children("navLabel").firstOrNull()?.descendants("text")?.firstOrNull()?.text(),
                children = points(point),
            )
        }
        return doc.documentElement.descendants("navMap").firstOrNull()?.let(::points).orEmpty()
    }

    /**
     * Resolves [href] (relative, as written in the document at [docPath]) to a zip path, keeping
     * its #fragment. URLs with a scheme are returned unchanged.
     */
    private fun resolve(docPath: String, href: String): String {
        if (href.isEmpty() || Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:").containsMatchIn(href)) return href
        val path = href.substringBefore('#')
        val fragment = href.substringAfter('#', "")
        val full = when {
            path.isEmpty() -> docPath
            path.startsWith("/") -> path
            else -> docPath.substringBeforeLast('/', "").let { if (it.isEmpty()) path else "$it/$path" }
        }
        val segments = ArrayList<String>()
        for (segment in decode(full).split('/')) {
            when (segment) {
                "", "." -> Unit
                ".." -> segments.removeLastOrNull()
                else -> segments += segment
            }
        }
        val resolved = segments.joinToString("/")
        return if (fragment.isEmpty()) resolved else "$resolved#$fragment"
    }

    private fun decode(path: String): String =
        runCatching { URLDecoder.decode(path.replace("+", "%2B"), "UTF-8") }.getOrDefault(path)

    private fun read(zip: ZipFile, path: String): ByteArray? = try {
        zip.getEntry(path)?.let { entry -> zip.getInputStream(entry).use { it.readBytes() } }
    } catch (e: Exception) {
        null
    }

    /** Namespace-aware DOM of [bytes], or null if it does not parse. External DTDs are not loaded. */
    private fun parseXml(bytes: ByteArray): Document? = try {
        val factory = DocumentBuilderFactory.newInstance().apply {
            isNamespaceAware = true
            isValidating = false
        }
        runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        factory.newDocumentBuilder().run {
            setEntityResolver { _, _ -> InputSource(StringReader("")) }
            parse(ByteArrayInputStream(bytes))
        }
    } catch (e: Exception) {
        null
    }

    private val Element.name: String get() = localName ?: nodeName.substringAfter(':')

    private fun Element.childElements(): List<Element> =
        (0 until childNodes.length).mapNotNull { childNodes.item(it) as? Element }

    private fun Element.children(name: String): List<Element> = childElements().filter { it.name == name }

    /** Descendant elements named [name] (local name, any namespace), in document order. */
    private fun Element.descendants(name: String): List<Element> {
        val found = ArrayList<Element>()
        fun walk(element: Element) {
            for (child in element.childElements()) {
                if (child.name == name) found += child
                walk(child)
            }
        }
        walk(this)
        return found
    }

    /** Text content with whitespace collapsed; null if blank. */
    private fun Element.text(): String? =
        textContent?.replace(Regex("\\s+"), " ")?.trim()?.takeIf { it.isNotEmpty() }
}
