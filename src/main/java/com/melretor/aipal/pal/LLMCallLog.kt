/*
 * Keeps a persisted list of recent LLM calls in a JsonFileStore, ordered newest first. record
 * stamps an LLMCallRecord with the current time and prepends it inside store.update. all returns
 * the stored list as loaded, and clear overwrites it with an empty list.
 */
package com.melretor.aipal.pal

import com.melretor.aipal.data.AyaFiles
import com.melretor.aipal.data.JsonFileStore
import kotlinx.serialization.builtins.ListSerializer
import java.time.Instant

/**
 * 最近的 LLM 调用记录
 *
 * 有序列表,上限 [CAP] 条(最新在前)。system 超过 [SYSTEM_CAP] 字符时截断,防膨胀。
 */
object LLMCallLog {

    private const val CAP = 100
    private const val SYSTEM_CAP = 3_000

    private val store = JsonFileStore(
        fileName = AyaFiles.LLM_CALL_LOG,
        serializer = ListSerializer(LLMCallRecord.serializer()),
        defaultValue = { emptyList() },
    )

    suspend fun record(
        purpose: String,
        system: String,
        user: String,
        output: String,
        isError: Boolean,
        durationMS: Int,
    ) {
        // For example, a 5000-character system prompt keeps its first 3000 characters plus a
        // marker giving the original length. The user and output fields are stored in full.
        val truncatedSystem = if (system.length > SYSTEM_CAP) {
            system.take(SYSTEM_CAP) + "\n…[已截断,原文共 ${system.length} 字]"
        } else system
        // The new record is prepended before take(CAP) runs, so when 100 records are already
        // stored the oldest one is dropped.
        store.update { list ->
            val record = LLMCallRecord(
                date = Instant.now(),
                purpose = purpose,
                system = truncatedSystem,
                user = user,
                output = output,
                isError = isError,
                durationMS = durationMS,
            )
            (listOf(record) + list).take(CAP)
        }
    }

    suspend fun all(): List<LLMCallRecord> = store.load()

    suspend fun clear() {
        store.save(emptyList())
    }
}
