// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: turns an XHTML
// resource into the plain text the navigator shows.
package org.readium.r2.navigator.epub

/** XHTML → plain text: body only, tags stripped, block elements as line breaks. */
internal object HtmlText {

    private val options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    private val body = Regex("<body\\b[^>]*>(.*?)</body\\s*>", options)
    private val dropped = Regex("<!--.*?-->|<(script|style|head)\\b[^>]*>.*?</\\1\\s*>", options)
    private val block = Regex("<(br|/?(p|div|h[1-6]|li))\\b[^>]*>", RegexOption.IGNORE_CASE)
    private val tag = Regex("<[^>]*>")
    private val whitespace = Regex("\\s+")
    private val entity = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);")
    private val named = mapOf(
        "amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to "\u00A0",
    )

    /** Non-empty lines of text, trimmed, joined with "\n". */
    fun toPlainText(xhtml: String): String {
        val content = body.find(xhtml)?.groupValues?.get(1) ?: xhtml
        val text = content.replace(dropped, " ")
            .replace(whitespace, " ")
            .replace(block, "\n")
            .replace(tag, "")
        return decodeEntities(text).lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")
    }

    /** Decodes the XML entities (plus &nbsp;) and numeric references; unknown ones stay as they are. */
    private fun decodeEntities(text: String): String = entity.replace(text) { match ->
        val name = match.groupValues[1]
        val decoded = when {
            name.startsWith("#x") || name.startsWith("#X") -> name.substring(2).toIntOrNull(16)?.let(::codePoint)
            name.startsWith("#") -> name.substring(1).toIntOrNull()?.let(::codePoint)
            else -> named[name]
        }
        decoded ?: match.value
    }

    private fun codePoint(code: Int): String? =
        if (Character.isValidCodePoint(code)) String(Character.toChars(code)) else null
}
