/*
 * Holds the LLM settings: base URL and model in Prefs, and the API key in SecureStore. It also
 * turns a base URL into the chat completions URL that PalLLMClient posts to. isConfigured needs
 * only a non-blank base URL and model.
 */
package com.melretor.aipal.pal

import com.melretor.aipal.data.Prefs
import com.melretor.aipal.data.SecureStore

object PalLLMConfig {
    const val BASE_URL_KEY = "pal.llm.base_url"
    const val API_KEY_KEY = "pal.llm.api_key"
    const val MODEL_KEY = "pal.llm.model"

    var baseURL: String
        get() = Prefs.string(BASE_URL_KEY, "")
        set(value) {
            Prefs.putString(BASE_URL_KEY, value)
        }

    // A key still kept in plain prefs is moved into the secure store on first read.
    var apiKey: String
        get() = SecureStore.get(API_KEY_KEY) ?: Prefs.string(API_KEY_KEY).orEmpty().also { legacy ->
            if (legacy.isNotEmpty()) {
                SecureStore.set(legacy, API_KEY_KEY)
                Prefs.remove(API_KEY_KEY)
            }
        }
        set(value) {
            // Removing the plain copy keeps an old prefs value from being migrated back over the
            // new key whenever the secure store returns null.
            SecureStore.set(value, API_KEY_KEY)
            Prefs.remove(API_KEY_KEY)
        }

    var model: String
        get() = Prefs.string(MODEL_KEY, "")
        set(value) {
            Prefs.putString(MODEL_KEY, value)
        }

    val isConfigured: Boolean
        get() = baseURL.trim().isNotEmpty() && model.trim().isNotEmpty()

    fun normalizedEndpoint(raw: String): String {
        var base = raw.trim()
        if (base.endsWith("/")) base = base.dropLast(1)
        if (!base.endsWith("/v1") && !base.contains("/v1/")) {
            base += "/v1"
        }
        return base + "/chat/completions"
    }
}
