/*
 * A serializable record of one book on a shelf, tagged with where it came from and its reading
 * status.
 */
package com.melretor.aipal.library

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each new item gets a random UUID string as its id. Decoding keeps a stored id and only falls
 * back to a new one when the field is absent.
 */
@Serializable
data class ImportedShelfItem(
    val id: String = UUID.randomUUID().toString(),
    val source: Source,
    val externalID: String,
    var title: String,
    var authorPub: String = "",
    var status: Status,
    var rating: Int = 0,
    var markDate: String = "",
    var comment: String = "",
    var hasLocalFile: Boolean? = null
) {
    @Serializable
    enum class Source {
        /**
         * The SerialName values are the lowercase strings written when encoding, so DOUBAN is
         * stored as "douban".
         */
        @SerialName("douban") DOUBAN,
        @SerialName("weread") WEREAD,
        @SerialName("goodreads") GOODREADS,
        @SerialName("local") LOCAL,
        @SerialName("manual") MANUAL
    }

    @Serializable
    enum class Status {
        @SerialName("read") READ,
        @SerialName("reading") READING,
        @SerialName("wish") WISH;

        /**
         * This `when` has no else branch, so adding a new status will not compile until it gets
         * its own key.
         */
        val localizationKey: String
            get() = when (this) {
                READ -> "shelf.status.read"
                READING -> "shelf.status.reading"
                WISH -> "shelf.status.wish"
            }
    }
}
