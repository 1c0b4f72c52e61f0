package com.melretor.aipal.pal

import com.melretor.aipal.data.InstantIso8601Serializer
import kotlinx.serialization.Serializable
import java.time.Instant
import java.util.UUID

/**
 * 单次 LLM 调用记录
 *
 * [system] 通常很长,由 [LLMCallLog] 记录时截断。
 */
@Serializable
data class LLMCallRecord(
    val id: String = UUID.randomUUID().toString(),
    @Serializable(with = InstantIso8601Serializer::class)
    val date: Instant,
    val purpose: String,
    val system: String,
    val user: String,
    val output: String,
    val isError: Boolean,
    val durationMS: Int,
)
