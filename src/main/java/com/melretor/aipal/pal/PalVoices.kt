/*
 * Picks a TTS voice id for each pal. A voice stored in Prefs under "pal.voice.<palID>" wins first,
 * then the built-in palVoices map, then the first fallback voice. A caller can pass another pal's
 * voice as avoiding so that the two pals do not share a voice. The replacement comes from
 * fallbackVoices, not voiceOptions. customVoice and setCustomVoice read and write the same key.
 */
package com.melretor.aipal.pal

import com.melretor.aipal.data.Prefs

/**
 * 每个 IP 的 TTS 音色:内置默认映射 + 用户自定义首选,以及与另一位搭子撞音色时的避让。
 */
object PalVoices {

    // palID → 内置默认 Edge 中文音色
    val palVoices: Map<String, String> = mapOf(
        "laozhou" to "zh-CN-YunjianNeural",
        "gujiaoshou" to "zh-CN-YunyangNeural",
        "pete" to "zh-CN-YunxiNeural",
        "jianyi" to "zh-CN-YunxiaNeural",
        "laobai" to "zh-CN-YunjianNeural",
        "dalei" to "zh-CN-YunxiNeural",
        "xiaoman" to "zh-CN-XiaoxiaoNeural",
        "azhi" to "zh-CN-XiaoyiNeural",
        "baijie" to "zh-CN-XiaoxiaoNeural"
    )

    /** 兜底音色列表(无映射时取首项,撞音色时用于避让)。 */
    private val fallbackVoices: List<String> = listOf(
        "zh-CN-YunjianNeural", "zh-CN-YunyangNeural", "zh-CN-YunxiNeural", "zh-CN-XiaoxiaoNeural"
    )

    /**
     * 可选的 Edge 中文音色(voice id → 展示名 key)。
     */
    val voiceOptions: List<Pair<String, String>> = listOf(
        "zh-CN-YunjianNeural" to "voice.yunjian",
        "zh-CN-YunyangNeural" to "voice.yunyang",
        "zh-CN-YunxiNeural" to "voice.yunxi",
        "zh-CN-YunxiaNeural" to "voice.yunxia",
        "zh-CN-XiaoxiaoNeural" to "voice.xiaoxiao",
        "zh-CN-XiaoyiNeural" to "voice.xiaoyi"
    )

    /** [palID] 用户手选过的音色;未设或为空 → null。 */
    fun customVoice(palID: String): String? =
        Prefs.string("pal.voice.$palID")?.takeIf { it.isNotEmpty() }

    /** 设置/清除 [palID] 的首选音色(null 或空 = 恢复该 IP 的内置默认)。 */
    fun setCustomVoice(voice: String?, palID: String) {
        // An empty voice is stored as null, the same value a reset stores, and customVoice also
        // reads empty as unset.
        Prefs.putString("pal.voice.$palID", voice?.takeIf { it.isNotEmpty() })
    }

    /**
     * [palID] 的 Edge voice id。优先用户选过的首选([customVoice]),否则内置默认,再否则兜底首项。
     *
     * 若结果与 [avoiding] 相同,改取兜底列表中第一个不同的音色;找不到时仍用首选。
     */
    fun voice(palID: String, avoiding: String? = null): String {
        // Example: "laobai" with no stored choice gives zh-CN-YunjianNeural. An id missing from
        // the map gets fallbackVoices[0], which is also YunjianNeural.
        val preferred = customVoice(palID) ?: (palVoices[palID] ?: fallbackVoices[0])
        return when {
            // A null avoiding never equals the non-null preferred. Example: "laobai" avoiding
            // zh-CN-YunjianNeural skips the first fallback and gets zh-CN-YunyangNeural.
            preferred != avoiding -> preferred
            else -> fallbackVoices.firstOrNull { it != avoiding } ?: preferred
        }
    }

    /**
     * voice 的短后缀,例 `"zh-CN-YunjianNeural" → "Yunjian"`;剥完为空时返回 `"default"`。
     */
    fun voiceSuffix(voice: String): String =
        voice.removePrefix("zh-CN-").removeSuffix("Neural").ifEmpty { "default" }
}
