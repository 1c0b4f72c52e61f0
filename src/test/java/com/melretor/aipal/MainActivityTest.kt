/*
 * Launches MainActivity on a fresh install and checks that it opens on the shelf, that all four
 * tabs are present, and that tapping each tab shows text only its page has.
 */
package com.melretor.aipal

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule val compose = mainThreadComposeRule()

    @Before fun fresh() = freshInstall()

    @Test fun startsOnShelfAndEachTabShowsItsPage() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // A fresh install shows this one book; waiting for it lets the shelf finish loading
            // before labels are counted.
            compose.waitForText("Rainy Day at the Watch Shop")
            // "Shelf" is both the first page's title and its tab label.
            compose.onAllNodesWithText("Shelf").assertCountEquals(2)
            listOf("Library", "Pal Circle", "Me").forEach { compose.onNodeWithText(it).assertIsDisplayed() }

            compose.onNodeWithText("Library").performClick()
            // The count line for one book uses the plural template as is.
            compose.waitForText("1 books")
            compose.onNodeWithText("Rainy Day at the Watch Shop").assertIsDisplayed()

            compose.onNodeWithText("Pal Circle").performClick()
            compose.onNodeWithText("生成管线还没搬过来（里程碑 4）。", substring = true).assertIsDisplayed()

            compose.onNodeWithText("Me").performClick()
            compose.onNodeWithText("Base URL").assertIsDisplayed()
        }
    }
}
