/*
 * Sends a system-plus-user chat request to the chat completions URL built from PalLLMConfig and
 * returns the reply text. complete times rawComplete and records success or failure in LLMCallLog.
 * rawComplete builds a streaming JSON body, posts it on the IO dispatcher and passes each response
 * line to parseCompletionStream. That parser assembles server-sent data lines, or parses the whole
 * body as one JSON object when no such line arrives. probe in the companion sends a tiny
 * non-streaming request with short timeouts to check an endpoint and model.
 */
package com.melretor.aipal.pal

import com.melretor.aipal.i18n.AppLocalization
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Falls back to the raw key when localization throws, so a parse error still carries a message.
 */
private fun String.localizedSafe(): String =
    runCatching { AppLocalization.localized(this) }.getOrElse { this }

/**
 * A JSON null content gives null instead of the text null, so a chunk with null delta content
 * falls through to the message check.
 */
private fun JsonPrimitive.contentOrNullSafe(): String? =
    if (this is JsonNull) null else content

class PalLLMClient {

    // ── 流式接收（SSE）：逐 token 拼装，逐行读取 ──
    @Throws(PalLLMException::class)
    internal fun parseCompletionStream(readLine: () -> String?): String {
        // Lines are read until readLine returns null or the payload is [DONE]; sawSSE records
        // whether any data: line has arrived, and until then every line is also kept in
        // rawFallback.
        val out = StringBuilder()
        var sawSSE = false
        val rawFallback = StringBuilder()
        while (true) {
            val line = readLine() ?: break
            val trimmed = line.trim()
            // Blank separators and other non-data lines are skipped, and they are buffered only
            // before the first data line.
            if (!trimmed.startsWith("data:")) {
                if (!sawSSE) rawFallback.append(line).append('\n')
                continue
            }
            sawSSE = true
            val payload = trimmed.removePrefix("data:").trim()
            if (payload == "[DONE]") break

            // A payload that is not JSON or has no choices array is skipped instead of failing the
            // whole stream.
            val choice = runCatching {
                (LENIENT.parseToJsonElement(payload).jsonObject["choices"] as? JsonArray)
                    ?.firstOrNull()?.jsonObject
            }.getOrNull() ?: continue

            // delta：OpenAI 兼容流的增量内容，追加；message：完整消息，覆盖
            val delta = choice["delta"]?.jsonObject?.get("content")?.jsonPrimitive?.contentOrNullSafe()
            // Deltas accumulate, so chunks with content "Hel" and then "lo" build "Hello".
            if (delta != null) {
                out.append(delta)
                continue
            }
            val msg = choice["message"]?.jsonObject?.get("content")?.jsonPrimitive?.contentOrNullSafe()
            // A full message replaces everything gathered so far, so a later message chunk wins
            // over earlier deltas.
            if (msg != null) {
                out.setLength(0)
                out.append(msg)
            }
        }

        // Covers a body with no data: lines, such as a plain JSON completion; bad JSON, or a
        // missing choices, message or content, ends in the parse error.
        if (!sawSSE) {
            // ── 没有 SSE 行：按整段 JSON 解析 ──
            val whole = runCatching {
                val choices = (LENIENT.parseToJsonElement(rawFallback.toString()).jsonObject["choices"] as? JsonArray)
                ((choices?.firstOrNull() as? JsonObject)?.get("message") as? JsonObject)?.get("content")
                    ?.let { (it as JsonPrimitive).contentOrNullSafe() }
            }.getOrNull() ?: throw PalLLMException(PARSE_ERROR_KEY.localizedSafe())
            out.setLength(0)
            out.append(whole)
        }

        // Whitespace-only output counts as empty and raises the parse error, so callers never
        // receive a blank reply.
        val result = out.toString().trim()
        if (result.isEmpty()) throw PalLLMException(PARSE_ERROR_KEY.localizedSafe())
        return result
    }

    suspend fun complete(
        system: String,
        user: String,
        maxTokens: Int = 600,
        temperature: Double = 0.9,
        purpose: String = "调用",
        logged: Boolean = true,
        timeoutSeconds: Long = TIMEOUT_DEFAULT,
    ): String {
        // The elapsed milliseconds cover the network call and parsing; on failure the error
        // message, or toString when it is null, is logged with the error flag, and the same
        // exception is rethrown.
        val started = System.currentTimeMillis()
        return try {
            val result = rawComplete(system, user, maxTokens, temperature, timeoutSeconds)
            if (logged) LLMCallLog.record(
                purpose, system, user, result, false,
                (System.currentTimeMillis() - started).toInt(),
            )
            result
        } catch (error: Exception) {
            if (logged) LLMCallLog.record(
                purpose, system, user, error.message ?: error.toString(), true,
                (System.currentTimeMillis() - started).toInt(),
            )
            throw error
        }
    }

    private suspend fun rawComplete(
        system: String,
        user: String,
        maxTokens: Int,
        temperature: Double,
        timeoutSeconds: Long,
    ): String = withContext(Dispatchers.IO) {
        // Checked before any network work; only the base URL and the model are required, and the
        // key may be empty.
        if (!PalLLMConfig.isConfigured) {
            throw PalLLMException(AppLocalization.localized("palcircle.llm.not_configured"))
        }

        val url = PalLLMConfig.normalizedEndpoint(PalLLMConfig.baseURL)
        val body = buildJsonObject {
            put("model", JsonPrimitive(PalLLMConfig.model.trim()))
            putJsonArray("messages") {
                add(buildJsonObject {
                    put("role", JsonPrimitive("system"))
                    put("content", JsonPrimitive(system))
                })
                add(buildJsonObject {
                    put("role", JsonPrimitive("user"))
                    put("content", JsonPrimitive(user))
                })
            }
            put("max_tokens", JsonPrimitive(maxTokens))
            put("temperature", JsonPrimitive(temperature))
            // stream true is what asks the server for the data: lines that parseCompletionStream
            // assembles.
            put("stream", JsonPrimitive(true))   // 流式：逐 token 拼装
        }

        val reqBuilder = Request.Builder()
            .url(url)
            .post(body.toString().toRequestBody(JSON_MEDIA))
            .header("Content-Type", "application/json")

        val key = PalLLMConfig.apiKey.trim()
        // The Authorization header is sent only when a non-blank key is stored.
        if (key.isNotEmpty()) {
            reqBuilder.header("Authorization", "Bearer $key")
        }

        // timeoutSeconds becomes the read timeout, the longest wait between received bytes, while
        // callTimeout 0 removes the overall limit so a long streamed reply is not cut off.
        val client = streamingClient(timeoutSeconds)
        client.newCall(reqBuilder.build()).execute().use { resp ->
            if (!resp.isSuccessful) {
                // Lines are appended until the text passes 300 characters or the body ends; a
                // 200-character line followed by another gives 400, which take(300) cuts to 300.
                val errBody = resp.body?.source()?.let { src ->
                    buildString {
                        while (!src.exhausted() && length <= 300) {
                            append(src.readUtf8Line() ?: break)
                        }
                    }
                }.orEmpty()
                throw PalLLMException("HTTP ${resp.code}: ${errBody.take(300)}")
            }
            val source = resp.body?.source() ?: throw PalLLMException("No HTTP response")
            // Lines are read from the open body inside use, so the response is closed once parsing
            // returns or throws.
            parseCompletionStream { source.readUtf8Line() }
        }
    }

    companion object {
        internal val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()
        /**
         * Lenient parsing accepts looser JSON, such as unquoted strings, in server replies.
         */
        internal val LENIENT = Json { ignoreUnknownKeys = true; isLenient = true }
        /**
         * Timeouts are in seconds and are meant for streamingClient, where they act as idle read
         * limits.
         */
        internal const val TIMEOUT_DEFAULT = 90L
        internal const val TIMEOUT_STUDY = 600L
        @Suppress("unused")
        internal const val TIMEOUT_LONG = 300L
        /**
         * Derived clients from newBuilder share this client's connection pool and dispatcher and
         * only change the read and call timeouts.
         */
        internal val baseClient = OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        internal fun streamingClient(idleTimeoutSeconds: Long) = baseClient.newBuilder()
            .readTimeout(idleTimeoutSeconds, TimeUnit.SECONDS)
            .callTimeout(0, TimeUnit.SECONDS)
            .build()
        private const val PARSE_ERROR_KEY = "palcircle.llm.parse_error"

        /** 轻量探活：发一条极短的非流式请求，验证端点 + 模型是否可用。失败直接抛 PalLLMException。 */
        suspend fun probe(baseURL: String, model: String, apiKey: String) = withContext(Dispatchers.IO) {
            // Uses the given endpoint, model and key instead of the values stored in PalLLMConfig.
            val url = PalLLMConfig.normalizedEndpoint(baseURL)
            val body = buildJsonObject {
                put("model", JsonPrimitive(model.trim()))
                putJsonArray("messages") {
                    add(buildJsonObject {
                        put("role", JsonPrimitive("user")); put("content", JsonPrimitive("ping"))
                    })
                }
                put("max_tokens", JsonPrimitive(8))
                // No stream field is sent, so the reply is a single JSON body that is read whole
                // with string().
                put("temperature", JsonPrimitive(0))
            }
            val req = Request.Builder().url(url)
                .post(body.toString().toRequestBody(JSON_MEDIA))
                .header("Content-Type", "application/json")
            if (apiKey.trim().isNotEmpty()) req.header("Authorization", "Bearer ${apiKey.trim()}")
            // 快速超时：读 25 秒、总调用 30 秒封顶
            val quickClient = baseClient.newBuilder()
                .readTimeout(25, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)
                .build()
            quickClient.newCall(req.build()).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) throw PalLLMException("HTTP ${resp.code}: ${text.take(300)}")
                // 解析确认拿到了可用回复（choices 中至少有一项）
                val ok = runCatching {
                    val root = LENIENT.parseToJsonElement(text).jsonObject
                    val choices = root["choices"] as? JsonArray
                    // Success needs only a non-empty choices array; the reply content is not
                    // checked.
                    choices?.firstOrNull() != null
                }.getOrDefault(false)
                // localized is called directly here rather than through localizedSafe.
                if (!ok) throw PalLLMException(AppLocalization.localized(PARSE_ERROR_KEY))
            }
        }
    }
}
