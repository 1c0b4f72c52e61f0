/*
 * Stores a JSON list of books imported from third-party sources and folds new import batches into
 * it. load and save hand the whole list to the file store. merge does its read-modify-write inside
 * one store.update call, matches entries by source and externalID, and returns how many entries
 * were added and how many were refreshed.
 */
package com.melretor.aipal.library

import com.melretor.aipal.data.AyaFiles
import com.melretor.aipal.data.JsonFileStore
import kotlinx.serialization.builtins.ListSerializer

/** 三方导入的书（如豆瓣）。存于 `imported-shelf.json`。 */
object ImportedShelfStore {
    private val store = JsonFileStore(
        fileName = AyaFiles.IMPORTED_SHELF,
        serializer = ListSerializer(ImportedShelfItem.serializer()),
        defaultValue = { emptyList() },
    )

    suspend fun load(): List<ImportedShelfItem> = store.load()

    suspend fun save(items: List<ImportedShelfItem>) = store.save(items)

    /** 合并入新导入批次（按 source+externalID）：新书追加；已有的仅刷新三方字段，空字段保留旧值；返回计数供回显。 */
    suspend fun merge(incoming: List<ImportedShelfItem>): MergeResult {
        var added = 0
        var updated = 0
        store.update { current ->
            val byKey = current.associateBy { "${it.source}#${it.externalID}" }.toMutableMap()
            incoming.forEach { item ->
                val key = "${item.source}#${item.externalID}"
                val existing = byKey[key]
                if (existing == null) {
                    byKey[key] = item
                    added++
                } else {
                    // title, status and rating always take the incoming value. authorPub, markDate
                    // and comment keep the old value when the incoming string is empty. A key
                    // repeated within one batch counts as updated.
                    byKey[key] = existing.copy(
                        title = item.title,
                        authorPub = item.authorPub.ifEmpty { existing.authorPub },
                        status = item.status,
                        rating = item.rating,
                        markDate = item.markDate.ifEmpty { existing.markDate },
                        comment = item.comment.ifEmpty { existing.comment },
                    )
                    updated++
                }
            }
            byKey.values.toList()
        }
        return MergeResult(added = added, updated = updated)
    }

    data class MergeResult(val added: Int = 0, val updated: Int = 0)
}
