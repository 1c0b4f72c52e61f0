package com.melretor.aipal.reader

import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Turns a plain-text book into a minimal EPUB 3 so the Readium reader can open it.
 * Chapters are cut at heading lines such as "第一章 …" or "Chapter 1 …".
 */
object TxtToEpubConverter {

    /**
     * A heading is 第 + Chinese or Arabic numerals + one of 章回节卷部篇集, or "Chapter" + an
     * Arabic or Roman number, optionally followed by a name. Case is ignored.
     */
    private val headingRegex = Regex(
        "^(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章回节卷部篇集]|chapter\\s+([0-9]+|[ivxlcdm]+)\\b).*$",
        RegexOption.IGNORE_CASE,
    )

    /** Longer lines are treated as prose even when they start like a heading. */
    private const val MAX_HEADING_LENGTH = 40

    private class Chapter(val title: String, val lines: MutableList<String> = mutableListOf())

    /**
     * Convert [txt] into an EPUB written straight to [out] and return [out]. Throws on any I/O
     * failure; the caller removes a partial file.
     */
    fun convert(txt: File, out: File, title: String, authors: String): File {
        val text = decode(txt.readBytes())
        val bookTitle = title.ifBlank { txt.nameWithoutExtension }
        val chapters = splitChapters(text, bookTitle)
        // Derived from the file name, so converting the same file again keeps the identifier
        // (and with it the saved reading progress).
        val uuid = UUID.nameUUIDFromBytes(txt.name.toByteArray(Charsets.UTF_8))
        val language = if (text.any { it in '\u3400'..'\u9FFF' }) "zh" else "en"

        ZipOutputStream(out.outputStream().buffered()).use { zip ->
            // The mimetype entry must come first and be stored uncompressed.
            val mimetype = "application/epub+zip".toByteArray(Charsets.US_ASCII)
            val crc = CRC32().apply { update(mimetype) }
            zip.putNextEntry(ZipEntry("mimetype").apply {
                method = ZipEntry.STORED
                size = mimetype.size.toLong()
                compressedSize = mimetype.size.toLong()
                this.crc = crc.value
            })
            zip.write(mimetype)
            zip.closeEntry()

            zip.add("META-INF/container.xml", containerXml())
            zip.add("OEBPS/content.opf", opf(uuid, bookTitle, authors, language, chapters.size))
            zip.add("OEBPS/nav.xhtml", nav(bookTitle, language, chapters))
            chapters.forEachIndexed { i, chapter ->
                zip.add("OEBPS/chap${i + 1}.xhtml", chapterXhtml(chapter, language))
            }
        }
        return out
    }

    /**
     * UTF-8 when the bytes are valid UTF-8, otherwise GB18030. A leading byte-order mark is
     * dropped.
     */
    fun decode(bytes: ByteArray): String {
        val text = try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (e: CharacterCodingException) {
            String(bytes, Charset.forName("GB18030"))
        }
        return text.removePrefix("\uFEFF")
    }

    /**
     * Non-blank text before the first heading becomes a chapter titled with the book title; a
     * text without headings is a single such chapter.
     */
    private fun splitChapters(text: String, bookTitle: String): List<Chapter> {
        val chapters = mutableListOf<Chapter>()
        var current = Chapter(bookTitle)
        var seenHeading = false
        for (raw in text.lines()) {
            val line = raw.trim()
            if (line.isEmpty()) continue
            if (line.length <= MAX_HEADING_LENGTH && headingRegex.matches(line)) {
                // The untitled preamble is kept only when it has text; heading chapters always are.
                if (seenHeading || current.lines.isNotEmpty()) chapters += current
                seenHeading = true
                current = Chapter(line)
            } else {
                current.lines += line
            }
        }
        // The last chapter is always kept, even when empty, so the book has at least one.
        chapters += current
        return chapters
    }

    private fun ZipOutputStream.add(name: String, content: String) {
        putNextEntry(ZipEntry(name))
        write(content.toByteArray(Charsets.UTF_8))
        closeEntry()
    }

    private fun containerXml(): String = """<?xml version="1.0" encoding="UTF-8"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
  <rootfiles>
    <rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/>
  </rootfiles>
</container>
"""

    private fun opf(uuid: UUID, title: String, authors: String, language: String, count: Int): String {
        val modified = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
        val creator = if (authors.isBlank()) "" else "\n    <dc:creator>${escape(authors.trim())}</dc:creator>"
        val items = (1..count).joinToString("\n") {
            """    <item id="chap$it" href="chap$it.xhtml" media-type="application/xhtml+xml"/>"""
        }
        val refs = (1..count).joinToString("\n") { """    <itemref idref="chap$it"/>""" }
        return """<?xml version="1.0" encoding="UTF-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="bookid" xml:lang="$language">
  <metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
    <dc:identifier id="bookid">urn:uuid:$uuid</dc:identifier>
    <dc:title>${escape(title)}</dc:title>$creator
    <dc:language>$language</dc:language>
    <meta property="dcterms:modified">$modified</meta>
  </metadata>
  <manifest>
    <item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
$items
  </manifest>
  <spine>
$refs
  </spine>
</package>
"""
    }

    private fun nav(title: String, language: String, chapters: List<Chapter>): String {
        val entries = chapters.withIndex().joinToString("\n") { (i, chapter) ->
            """      <li><a href="chap${i + 1}.xhtml">${escape(chapter.title)}</a></li>"""
        }
        return xhtml(title, language, "  <nav epub:type=\"toc\" id=\"toc\">\n    <ol>\n$entries\n    </ol>\n  </nav>")
    }

    private fun chapterXhtml(chapter: Chapter, language: String): String {
        val body = buildString {
            append("  <h1>").append(escape(chapter.title)).append("</h1>")
            chapter.lines.forEach { append("\n  <p>").append(escape(it)).append("</p>") }
        }
        return xhtml(chapter.title, language, body)
    }

    private fun xhtml(title: String, language: String, body: String): String = """<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops" xml:lang="$language" lang="$language">
<head>
  <meta charset="UTF-8"/>
  <title>${escape(title)}</title>
</head>
<body>
$body
</body>
</html>
"""

    /** Escapes the XML specials and drops control characters that XML does not allow. */
    private fun escape(s: String): String = buildString(s.length) {
        for (c in s) {
            when (c) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&apos;")
                else -> if (c >= ' ' || c == '\t') append(c)
            }
        }
    }
}
