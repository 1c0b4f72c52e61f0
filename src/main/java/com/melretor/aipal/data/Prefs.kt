package com.melretor.aipal.data

import android.content.SharedPreferences
import com.melretor.aipal.AyaApp

/**
 * Tiny typed SharedPreferences facade. Reads are synchronous from a lazy handle
 * so screens can initialise state straight from a store without awaiting.
 */
object Prefs {
    private const val FILE = "aya_prefs"
    /**
     * First use reads AyaApp.instance, so no accessor may run before the application object is
     * set.
     */
    private val sp: SharedPreferences by lazy { AyaApp.instance.getSharedPreferences(FILE, android.content.Context.MODE_PRIVATE) }

    fun string(key: String): String? = sp.getString(key, null)
    fun string(key: String, default: String): String = sp.getString(key, null) ?: default
    fun putString(key: String, value: String?) {
        // Null removes the key, so string(key) then returns null and string(key, default) returns
        // the default.
        sp.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }

    fun bool(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)
    /**
     * apply() writes to disk in the background, but reads see the new value immediately.
     */
    fun putBool(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun int(key: String, default: Int = 0): Int = sp.getInt(key, default)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    // Doubles are stored as their raw long bits.
    fun double(key: String, default: Double = 0.0): Double =
        Double.fromBits(sp.getLong(key, default.toRawBits()))
    /**
     * Raw bits round-trip exactly, including NaN and -0.0. The key holds a Long, so long() on it
     * returns the bits.
     */
    fun putDouble(key: String, value: Double) =
        sp.edit().putLong(key, value.toRawBits()).apply()

    fun long(key: String, default: Long = 0L): Long = sp.getLong(key, default)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun remove(key: String) { sp.edit().remove(key).apply() }
    fun contains(key: String): Boolean = sp.contains(key)
}
