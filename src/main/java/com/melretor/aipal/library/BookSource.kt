/*
 * Serializable record pairing a book's source kind with a reference string and an optional label.
 */
package com.melretor.aipal.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookSource(
    val kind: Kind,
    val ref: String,
    val label: String = "",
) {
    /**
     * Kinds serialize as their lowercase SerialName, not the constant name.
     */
    @Serializable
    enum class Kind {
        @SerialName("douban") DOUBAN,
        @SerialName("manual") MANUAL,
        @SerialName("shelf") SHELF,
        @SerialName("resource") RESOURCE,
    }
}
