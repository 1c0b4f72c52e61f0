package com.melretor.aipal.data

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * The one Json of the app's stores: unknown keys are ignored, so older and newer files still
 * load; defaults are written, and null fields are left out of the file.
 */
val ayaJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

/**
 * 轻量 JSON 文件存储:每个文件一份,读/写串行化,写入用"先写临时文件再改名"防止半写损坏。
 *
 * 只在 Dispatchers.IO 上做磁盘操作。
 */
class JsonFileStore<T>(
    private val fileName: String,
    private val serializer: KSerializer<T>,
    private val defaultValue: () -> T,
) {
    private companion object {
        const val TAG = "AyaJsonStore"
    }

    private val file: File get() = AyaFiles.file(fileName)
    private val mutex = Mutex()

    // 内存缓存,加速读取。
    private var cache: T? = null

    suspend fun load(): T = mutex.withLock { loadLocked() }

    private suspend fun loadLocked(): T {
        cache?.let { return it }
        val loaded = withContext(Dispatchers.IO) {
            runCatching {
                // A missing file yields the default without logging an error.
                if (!file.exists()) return@runCatching defaultValue()
                ayaJson.decodeFromString(serializer, file.readText())
            }.onFailure { Log.e(TAG, "读取 $fileName 失败,回退到空数据", it) }
                .getOrElse { defaultValue() }
        }
        cache = loaded
        return loaded
    }

    suspend fun save(value: T) = mutex.withLock { saveLocked(value) }

    private suspend fun saveLocked(value: T) {
        // The cache takes the new value before the disk write, so later loads return it even if
        // writing fails and is only logged.
        cache = value
        withContext(Dispatchers.IO) {
            runCatching {
                // The temp file sits in the same directory as the target, so the rename stays
                // within one filesystem.
                val tmp = File(file.parentFile, "$fileName.tmp")
                tmp.writeText(ayaJson.encodeToString(serializer, value))
                if (!tmp.renameTo(file)) {
                    // 改名失败时兜底直接写目标文件。
                    file.writeText(tmp.readText())
                    tmp.delete()
                }
            }.onFailure { Log.e(TAG, "写入 $fileName 失败", it) }
        }
    }

    /** 原子读改写:在单次锁持有内完成 load → transform → save,返回更新后的值。 */
    suspend fun update(block: (T) -> T): T = mutex.withLock {
        // Calls loadLocked and saveLocked rather than load and save, because kotlinx Mutex is not
        // reentrant and re-locking here would suspend forever.
        val next = block(loadLocked())
        saveLocked(next)
        next
    }

    /**
     * 原子读改写并同时产出一个结果(如自增 id):在单次锁持有内完成 load → 算出(新值, 结果) → save。
     */
    suspend fun <R> mutate(block: (T) -> Pair<T, R>): R = mutex.withLock {
        val (next, result) = block(loadLocked())
        saveLocked(next)
        result
    }

    /** 清掉内存缓存,下次 load 从磁盘读。 */
    suspend fun invalidate() = mutex.withLock { cache = null }
}
