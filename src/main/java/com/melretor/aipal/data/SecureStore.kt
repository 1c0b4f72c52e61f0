package com.melretor.aipal.data

import android.content.Context
import android.content.SharedPreferences
import com.melretor.aipal.AyaApp

/**
 * The app's store for secrets such as API keys: its own private SharedPreferences file, kept
 * apart from the plain [Prefs] file.
 */
object SecureStore {
    private const val FILE = "aya_secure"

    private val sp: SharedPreferences by lazy { AyaApp.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE) }

    fun get(key: String): String? = sp.getString(key, null)

    fun set(value: String?, key: String) {
        sp.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
