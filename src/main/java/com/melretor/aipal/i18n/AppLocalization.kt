package com.melretor.aipal.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.melretor.aipal.data.Prefs
import java.util.Locale

/**
 * App-wide localization backed by the en/zh string tables.
 *
 * Persists the explicit choice in [Prefs] key [LANGUAGE_KEY] and reads it on
 * launch. The default detected language prefers Chinese when the device
 * locale contains "zh".
 *
 * In Compose, use the `tr(...)` function; this singleton serves non-Compose
 * call sites.
 */
object AppLocalization {
    private const val LANGUAGE_KEY = "app.language"
    private const val USER_SELECTED_KEY = "app.language.userSelected"

    /** Mutable backing state so Compose can observe the language. */
    private val languageState: MutableState<AppLanguage> =
        mutableStateOf(detectLanguage())

    /** Android-only strings, checked before the shared string tables. */
    private val androidOverrides: Map<AppLanguage, Map<String, String>> = mapOf(
        AppLanguage.ZH_HANS to mapOf(
            "settings.tts.voice.local" to "本地语音（系统）",
            "network.issue.no_network" to "未检测到可用网络。请在系统设置中检查本应用的移动数据与 WLAN 权限。",
        ),
        AppLanguage.EN to mapOf(
            "settings.tts.voice.local" to "System Voice",
            "network.issue.no_network" to "No available network detected. Check this app's Wi-Fi & mobile data permission in system Settings.",
        ),
    )

    var language: AppLanguage
        get() = languageState.value
        private set(value) {
            languageState.value = value
        }

    private fun detectLanguage(): AppLanguage {
        // A saved language is used only after an explicit selection. Otherwise the device locale
        // decides on every launch.
        val saved = if (Prefs.bool(USER_SELECTED_KEY)) {
            AppLanguage.fromRaw(Prefs.string(LANGUAGE_KEY))
        } else null
        if (saved != null) return saved
        // Default: Chinese if the device locale tag contains "zh", else English.
        val tag = Locale.getDefault().toLanguageTag().lowercase()
        // This is a substring match, so any tag containing "zh" (for example zh-CN or zh-Hant-TW)
        // maps to Simplified Chinese.
        return if (tag.contains("zh")) AppLanguage.ZH_HANS else AppLanguage.EN
    }

    fun selectLanguage(language: AppLanguage) {
        // Both keys are written so that detectLanguage restores this choice on the next launch.
        Prefs.putBool(USER_SELECTED_KEY, true)
        Prefs.putString(LANGUAGE_KEY, language.rawValue)
        this.language = language
    }

    fun currentLanguage(): AppLanguage = language

    /** Localize a key using the active language. Falls back to the key itself. */
    fun localized(key: String): String = localized(key, language)

    /** Localize a key for a specific language. */
    fun localized(key: String, language: AppLanguage): String {
        // Lookup order is Android overrides, then the main table, then StringsExtra, and finally
        // the key itself, so a missing string shows its key.
        androidOverrides[language]?.get(key)?.let { return it }
        val table = when (language) {
            AppLanguage.ZH_HANS -> StringsZh.table
            AppLanguage.EN -> StringsEn.table
        }
        val extra = when (language) {
            AppLanguage.ZH_HANS -> StringsExtra.zh
            AppLanguage.EN -> StringsExtra.en
        }
        return table[key] ?: extra[key] ?: key
    }

    /**
     * Resolve a localized string and apply positional arguments; `%@`
     * placeholders are treated as `%s`. Returns the unformatted template if
     * formatting fails.
     */
    fun format(key: String, vararg args: Any?): String {
        // Templates using %@ become %s, e.g. "%@ books" with 3 gives "3 books".
        val template = localized(key).replace("%@", "%s")
        return try {
            String.format(template, *args)
        } catch (t: Throwable) {
            // A bad placeholder or an argument mismatch returns the raw template instead of
            // throwing.
            template
        }
    }

    /** Voice short names offered for a language. */
    fun ttsVoiceOptions(language: AppLanguage): List<String> =
        EdgeTTSVoicePreset.topVoices[language] ?: emptyList()

    /** Language-specific selected voice short name, falling back to the default voice. */
    fun selectedTTSVoice(language: AppLanguage): String {
        val key = EdgeTTSVoicePreset.storageKey(language)
        val saved = Prefs.string(key)
        // A saved voice is kept only if it is still in the curated list. Stale or unknown names
        // fall through.
        if (saved != null && (EdgeTTSVoicePreset.topVoices[language]?.contains(saved) == true)) {
            return saved
        }
        val fallback = EdgeTTSVoicePreset.defaultVoice(language)
        // The fallback is written back so the next read finds a valid saved voice.
        Prefs.putString(key, fallback)
        return fallback
    }

    /** Persist the selected short name in the per-language slot. */
    fun selectTTSVoice(shortName: String, language: AppLanguage) {
        val options = EdgeTTSVoicePreset.topVoices[language] ?: emptyList()
        // Names outside the curated list are ignored, and the stored choice stays unchanged.
        if (!options.contains(shortName)) return
        Prefs.putString(EdgeTTSVoicePreset.storageKey(language), shortName)
    }

    /** Compact label for a short name. */
    fun ttsVoiceDisplayName(shortName: String): String {
        if (shortName == EdgeTTSVoicePreset.SYSTEM_LOCAL_VOICE_ID) {
            return localized("settings.tts.voice.local")
        }
        // Example: "en-US-AriaNeural" becomes "en US Aria".
        return shortName.replace("Neural", "").replace("-", " ")
    }
}

/** Composition local carrying an app language. */
val LocalAppLanguage: ProvidableCompositionLocal<AppLanguage> = staticCompositionLocalOf {
    // This is the default only when nothing provides a value. tr reads AppLocalization, not this
    // local.
    AppLanguage.ZH_HANS
}

/**
 * Compose-friendly accessor that localizes a key with the active language;
 * reading the language state lets callers recompose when it changes.
 */
@Composable
fun tr(key: String): String {
    return AppLocalization.localized(key, AppLocalization.language)
}
