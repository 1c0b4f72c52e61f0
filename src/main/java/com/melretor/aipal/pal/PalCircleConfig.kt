/*
 * Stores the enabled pal IDs as one comma-joined preference string and reads them back. Reading
 * drops blank entries and IDs with no PalProfile, and falls back to PalProfile.defaultEnabledIDs
 * when nothing is stored or nothing is left; getEnabledPals turns the result into profiles.
 */
package com.melretor.aipal.pal

import com.melretor.aipal.data.Prefs

object PalCircleConfig {
    private const val ENABLED_KEY = "pal.circle.enabled_ids"
    const val MAX_MEMBERS = 10

    val enabledPalIDs: List<String>
        get() {
            val stored = Prefs.string(ENABLED_KEY)
                ?.split(",")
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
            val decoded = stored ?: PalProfile.defaultEnabledIDs
            return decoded.filter { PalProfile.profile(it) != null }
                .ifEmpty { PalProfile.defaultEnabledIDs }
        }

    fun setEnabledPalIDs(value: List<String>) {
        Prefs.putString(ENABLED_KEY, value.joinToString(","))
    }

    fun getEnabledPals(): List<PalProfile> = enabledPalIDs.mapNotNull { PalProfile.profile(it) }
}
