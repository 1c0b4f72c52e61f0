package com.melretor.aipal.i18n

import java.util.Locale

/**
 * Curated Edge TTS voice presets per language, plus the on-device system
 * voice sentinel.
 */
object EdgeTTSVoicePreset {
    /**
     * Storage keys are this prefix plus the raw value, e.g. "edge_tts.voice.zh-Hans". If it
     * changes, saved choices are no longer read, and defaultVoice never returns the system
     * sentinel.
     */
    const val STORAGE_KEY_PREFIX = "edge_tts.voice."

    /** Sentinel short-name implying on-device system TTS. First in each list. */
    const val SYSTEM_LOCAL_VOICE_ID = "__android_local_tts__"

    /** Curated voices per language. */
    val topVoices: Map<AppLanguage, List<String>> = mapOf(
        AppLanguage.ZH_HANS to listOf(
            SYSTEM_LOCAL_VOICE_ID,
            "zh-CN-XiaoxiaoNeural",
            "zh-CN-XiaoyiNeural",
            "zh-CN-YunjianNeural",
            "zh-CN-YunxiNeural",
            "zh-CN-YunyangNeural",
        ),
        AppLanguage.EN to listOf(
            SYSTEM_LOCAL_VOICE_ID,
            "en-US-AriaNeural",
            "en-US-JennyNeural",
            "en-US-GuyNeural",
            "en-US-AvaMultilingualNeural",
            "en-US-BrianMultilingualNeural",
        ),
    )

    /** Per-language preference key for the selected short name. */
    fun storageKey(language: AppLanguage): String =
        "$STORAGE_KEY_PREFIX${language.rawValue}"

    /**
     * Default Edge TTS short name when no explicit selection exists.
     * Skips the system-local sentinel.
     */
    fun defaultVoice(language: AppLanguage): String =
        topVoices[language]?.firstOrNull { it != SYSTEM_LOCAL_VOICE_ID }
            ?: "en-US-AriaNeural"

    /** Maps a BCP-47 tag to an [AppLanguage]: Chinese if it contains "zh", else English. */
    fun language(forBCP47: String?): AppLanguage =
        if (forBCP47?.lowercase()?.contains("zh") == true) AppLanguage.ZH_HANS
        else AppLanguage.EN
}
