package com.melretor.aipal.pal

import android.util.Log
import com.melretor.aipal.AyaApp
import java.util.concurrent.ConcurrentHashMap

/**
 * reviewer 范文库 · 每个读者 IP 的范文 few-shot 段。
 *
 * 来源为 assets 下的 `pal-examples/pal-examples-<palID>.txt`;文件不存在或内容过短 → 返回 null,
 * callers 走不带范例的 prompt。结果按 palID 缓存。纯 assets I/O。
 */
object ReviewExampleLibrary {

    private const val DIR = "pal-examples"
    private const val TAG = "AyaReviewExamples"

    /** 防 prompt 膨胀的字符上限。 */
    private const val MAX_CHARS = 60_000

    /** 内容过短(< 200 字)不采纳。 */
    private const val MIN_CHARS = 200

    private val cache = ConcurrentHashMap<String, String>()

    /**
     * [palID] 的范文 few-shot 段(已截到 [MAX_CHARS]);无范文文件 / 内容太短 → null。
     */
    fun examples(palID: String): String? {
        // A cached empty string marks a missing or too-short file, so the asset is not opened
        // again and null is returned.
        cache[palID]?.let { return it.takeIf { s -> s.isNotEmpty() } }
        val text = runCatching {
            AyaApp.instance.assets.open("$DIR/pal-examples-$palID.txt")
                .bufferedReader(Charsets.UTF_8).use { it.readText() }.trim()
        }.getOrElse {
            Log.d(TAG, "$palID 无范文文件")
            ""
        }
        val result =
            if (text.length >= MIN_CHARS) {
                text.take(MAX_CHARS)
            } else {
                ""
            }
        cache[palID] = result
        return result.takeIf { it.isNotEmpty() }
    }

    /** 全部 IP 的范文状态。返回 (palID, 字符数,0=无范文/太短降级)。 */
    fun stats(): List<Pair<String, Int>> =
        PalProfile.all.map { it.id to (examples(it.id)?.length ?: 0) }
}
