package com.melretor.aipal.ui.screens

// 「信息筛选」Tab 顶部筛选：全部 / 在读 / 想读 / 读过 / 收藏 / 已入书架。
enum class CatalogFilter(val labelKey: String) {
    ALL("shelf.list.filter.all"),
    /**
     * The three reading-status filters reuse the douban.status label keys.
     */
    READING("douban.status.reading"),
    WISH("douban.status.wish"),
    READ("douban.status.read"),
    FAVORITE("lib.filter.favorite"),
    LOCAL("lib.filter.shelfed"),
}
