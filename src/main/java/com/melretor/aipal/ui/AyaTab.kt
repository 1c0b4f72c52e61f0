/*
 * Lists the bottom navigation tabs, each pairing a localization key for its title with an outlined
 * Material icon; declaration order fixes each tab's ordinal.
 */
package com.melretor.aipal.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBox
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.ui.graphics.vector.ImageVector

// 底部 Tab：每项带标题文案键与图标。
enum class AyaTab(val titleKey: String, val icon: ImageVector) {
    SHELF("tab.shelf", Icons.Outlined.AutoStories),
    CATALOG("tab.catalog", Icons.Outlined.LocalLibrary),
    /**
     * PalCircleScreen passes this same key as its page title.
     */
    PAL_CIRCLE("tab.palcircle", Icons.Outlined.Forum),
    ME("tab.me", Icons.Outlined.AccountBox),
}
