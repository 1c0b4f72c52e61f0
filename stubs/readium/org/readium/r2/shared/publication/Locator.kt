// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: a position in a
// publication, with its JSON form.
package org.readium.r2.shared.publication

import org.json.JSONObject

/**
 * A position in a publication: a resource ([href], [mediaType]), where in it ([locations]) and,
 * for a selection, the quoted [text].
 */
data class Locator(
    val href: String,
    val mediaType: String,
    val title: String? = null,
    val locations: Locations = Locations(),
    val text: Text = Text(),
) {

    /** Progression within the resource and within the whole publication, each 0.0–1.0. */
    data class Locations(
        val progression: Double? = null,
        val totalProgression: Double? = null,
    )

    /** A quote: the [highlight]ed text with some text [before] and [after] it. */
    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null,
    )

    /** JSON form; null values and empty objects are left out. */
    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href)
        put("type", mediaType)
        title?.let { put("title", it) }
        val locationsJson = JSONObject().apply {
            locations.progression?.let { put("progression", it) }
            locations.totalProgression?.let { put("totalProgression", it) }
        }
        if (locationsJson.length() > 0) put("locations", locationsJson)
        val textJson = JSONObject().apply {
            text.before?.let { put("before", it) }
            text.highlight?.let { put("highlight", it) }
            text.after?.let { put("after", it) }
        }
        if (textJson.length() > 0) put("text", textJson)
    }

    companion object {

        /** Reads the form written by [toJSON]; null when [json] is null or has no href. */
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.stringOrNull("href") ?: return null
            val locations = json.optJSONObject("locations")
            val text = json.optJSONObject("text")
            return Locator(
                href = href,
                mediaType = json.stringOrNull("type").orEmpty(),
                title = json.stringOrNull("title"),
                locations = Locations(
                    progression = locations?.doubleOrNull("progression"),
                    totalProgression = locations?.doubleOrNull("totalProgression"),
                ),
                text = Text(
                    before = text?.stringOrNull("before"),
                    highlight = text?.stringOrNull("highlight"),
                    after = text?.stringOrNull("after"),
                ),
            )
        }

        private fun JSONObject.stringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) optString(key) else null

        private fun JSONObject.doubleOrNull(key: String): Double? =
            if (has(key) && !isNull(key)) optDouble(key).takeUnless { it.isNaN() } else null
    }
}
