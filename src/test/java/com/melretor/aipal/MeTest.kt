/*
 * Drives the Me tab: switching the UI language, editing the model endpoint fields, and the Test
 * connection button against a local HTTP server that answers 401 to any key but "secret". Field
 * edits are checked straight in Prefs and SecureStore while the screen is still open, so they must
 * be saved as typed rather than on leaving. openMe launches MainActivity, moves to the tab, waits
 * for it, runs the test body and then closes the scenario.
 */
package com.melretor.aipal

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.Prefs
import com.melretor.aipal.data.SecureStore
import com.melretor.aipal.pal.PalLLMConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MeTest {
    @get:Rule val compose = mainThreadComposeRule()

    private lateinit var server: HttpServer
    /**
     * Port 0 lets the OS pick a free port; the URL reads the one actually bound.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}"

    @Before fun setUp() {
        freshInstall()
        server = LlmStandIn.start(0, "secret")
    }

    @After fun tearDown() = server.stop(0)

    private fun openMe(body: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitForText("Shelf")
        compose.onNodeWithText("Me").performClick()
        compose.waitForText("Base URL")
        body()
    }

    /**
     * Matches only an editable node carrying the label text, so the same word elsewhere on the
     * page isn't picked.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private val testButton get() = compose.onNodeWithText("Test connection")

    @Test fun languageButtonsSwitchTheWholeUiAndTheChoiceIsKept() {
        openMe {
            compose.onNodeWithText("Chinese").performClick()
            compose.waitForText("语言")
            listOf("书架", "图书馆", "书友圈", "我", "English", "测试连接").forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
            // No English label is left anywhere, so the switch replaced the texts rather than
            // adding Chinese beside them.
            listOf("Shelf", "Library", "Pal Circle", "Me", "Chinese", "Test connection").forEach { compose.onAllNodesWithText(it).assertCountEquals(0) }
        }
        restartProcess()
        ActivityScenario.launch(MainActivity::class.java).use {
            // After the restart the Chinese UI returns: the two nodes are the page title and its
            // tab, the same pair that reads "Shelf" in English.
            compose.waitFor { compose.onAllNodesWithText("书架").fetchSemanticsNodes().size == 2 }
        }
    }

    @Test fun endpointIsSavedAsTypedAndTestConnectsOnceUrlAndModelAreSet() {
        Prefs.putString(PalLLMConfig.API_KEY_KEY, "secret") // left in plain prefs by an older version
        openMe {
            // The button stays disabled until base URL and model are both set; the key being
            // present isn't enough.
            testButton.assertIsNotEnabled()
            field("Base URL").performTextInput(url)
            testButton.assertIsNotEnabled()
            field("Model").performTextInput("m1")
            testButton.assertIsEnabled()
            assertEquals(url, Prefs.string(PalLLMConfig.BASE_URL_KEY))
            assertEquals("m1", Prefs.string(PalLLMConfig.MODEL_KEY))
            // Each field is stored as soon as it is typed, and the key left in Prefs has by now
            // been moved to SecureStore.
            assertEquals("secret", SecureStore.get(PalLLMConfig.API_KEY_KEY))
            assertFalse(Prefs.contains(PalLLMConfig.API_KEY_KEY))

            // Scroll first, as the button can lie below the visible part of the page.
            testButton.performScrollTo().performClick()
            compose.waitForText("Connected — you're all set")
        }
    }

    @Test fun testShowsTheFailureForAWrongKeyAndForNoServer() {
        PalLLMConfig.baseURL = url
        PalLLMConfig.model = "m1"
        openMe {
            // A replaced key is written to SecureStore at once; the server's 401 body is shown
            // after the failure prefix.
            field("API Key").performTextReplacement("wrong")
            assertEquals("wrong", SecureStore.get(PalLLMConfig.API_KEY_KEY))
            testButton.performScrollTo().performClick()
            compose.waitForText("Connection failed: HTTP 401: {\"error\":{\"message\":\"invalid api key\"}}")

            field("API Key").performTextReplacement("secret") // the right key, but the server is gone
            server.stop(0)
            // The earlier failure line is gone once the key is edited, so the next message must
            // come from the new test.
            compose.onAllNodesWithText("Connection failed: ", substring = true).assertCountEquals(0)
            testButton.performScrollTo().performClick()
            // With the server stopped, the connect error text appears where the HTTP status was.
            compose.waitForText("Connection failed: Failed to connect to /127.0.0.1")
        }
    }
}
