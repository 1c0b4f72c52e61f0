package com.melretor.aipal.library

import com.melretor.aipal.data.InstantIso8601Serializer
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * 本机书架条目 · [LibraryBook]。
 *
 * 外部评分取 [doubanScore] 优先、[goodreadsScore] 次之，**不折算**。`@Serializable`；[userEditedAt] 经
 * [InstantIso8601Serializer] 序列化。
 */
@Serializable
data class LibraryBook(
    /** 本机稳定身份（缺省为随机 UUID）。 */
    val id: String = UUID.randomUUID().toString(),
    /** 书名。 */
    var title: String,
    /** 作者 ∥ 出版信息。 */
    var authorPub: String = "",
    /** 豆瓣 subject id（可空；非空时即 [shelfExternalID]）。 */
    var doubanSubjectID: String? = null,
    /** 豆瓣评分（可空）。 */
    var doubanScore: Double? = null,
    /** Goodreads book id（可空）。 */
    var goodreadsID: String? = null,
    /** Goodreads 评分（可空）。 */
    var goodreadsScore: Double? = null,
    /** 封面地址（可空）。 */
    var coverURLString: String? = null,
    /** 来源明细。 */
    var sources: List<BookSource> = emptyList(),
    /**
     * 阅读状态（[ImportedShelfItem.Status]）；null 时 [asShelfItem] 按来源推导。
     */
    var status: ImportedShelfItem.Status? = null,
    /** 是否收藏。 */
    var isFavorite: Boolean = false,
    /** 我的评分。 */
    var myRating: Int = 0,
    /** 我的评论。 */
    var myComment: String = "",
    /** 标注日期。 */
    var markDate: String = "",
    /**
     * 用户编辑时间戳（可空）。
     */
    @Serializable(with = InstantIso8601Serializer::class)
    var userEditedAt: Instant? = null,
    /**
     * 软删标记。序列化体缺此字段时为 null。
     */
    var isDeleted: Boolean? = null,
    /**
     * 待审标记（可空）。
     */
    var needsReview: Boolean? = null,
) {
    /**
     * 外部评分：**豆瓣优先、Goodreads 次之**，**不折算**。
     */
    val externalScore: Double? get() = doubanScore ?: goodreadsScore

    /** 是否有「我的书架」来源。 */
    val hasShelfSource: Boolean get() = sources.any { it.kind == BookSource.Kind.SHELF }

    /** 是否有资源来源。 */
    val hasResourceSource: Boolean get() = sources.any { it.kind == BookSource.Kind.RESOURCE }

    /** 是否有豆瓣来源。 */
    val hasDoubanSource: Boolean get() = sources.any { it.kind == BookSource.Kind.DOUBAN }

    /** 书架来源的地址（无则 null）。 */
    val shelfRef: String? get() = sources.firstOrNull { it.kind == BookSource.Kind.SHELF }?.ref

    /**
     * 外部 id：非空豆瓣 id 优先 · 否则手录来源的 ref · 再否则 `lib-` + 本机 id。
     */
    val shelfExternalID: String
        get() {
            // An empty Douban id counts as absent and falls through to the manual ref.
            doubanSubjectID?.takeIf { it.isNotEmpty() }?.let { return it }
            // Only the first MANUAL source is used, and its ref is returned as is, even when
            // empty.
            sources.firstOrNull { it.kind == BookSource.Kind.MANUAL }?.let { return it.ref }
            // Stays stable while id is unchanged, e.g. id "abc" gives "lib-abc".
            return "lib-$id"
        }

    /**
     * 折成 [ImportedShelfItem]：来源按首个来源的种类定。
     * 无显式 [status] 时，有「我的书架」来源则 `.reading`，否则 `.wish`；显式 [status] 胜出。
     * 末项传 [hasShelfSource]。
     */
    val asShelfItem: ImportedShelfItem
        get() {
            // Only the first source decides; SHELF, RESOURCE or no sources at all map to LOCAL.
            val src = when (sources.firstOrNull()?.kind) {
                BookSource.Kind.DOUBAN -> ImportedShelfItem.Source.DOUBAN
                BookSource.Kind.MANUAL -> ImportedShelfItem.Source.MANUAL
                else -> ImportedShelfItem.Source.LOCAL
            }
            // An explicit status wins even when a shelf source exists.
            val itemStatus = status ?: if (hasShelfSource) ImportedShelfItem.Status.READING else ImportedShelfItem.Status.WISH
            // The item's hasLocalFile comes from hasShelfSource, so a book with no shelf source
            // maps to false.
            return ImportedShelfItem(
                source = src,
                externalID = shelfExternalID,
                title = title,
                authorPub = authorPub,
                status = itemStatus,
                rating = myRating,
                markDate = markDate,
                comment = myComment,
                hasLocalFile = hasShelfSource,
            )
        }
}
