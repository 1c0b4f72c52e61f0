package com.melretor.aipal

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.data.JsonFileStore
import com.melretor.aipal.data.Prefs
import com.melretor.aipal.data.SecureStore
import com.melretor.aipal.i18n.AppLanguage
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.library.ImportedShelfStore
import com.melretor.aipal.library.LibraryStore
import com.melretor.aipal.pal.LLMCallLog
import com.melretor.aipal.reader.HighlightStore
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/*
 * Robolectric keeps the app's singletons between tests, while each test gets a new files dir.
 * These helpers make a test start as a fresh install, or as the app's next process start.
 */

private fun field(owner: Any, name: String): Any? =
    owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

/** As after the process restarts: the stores reread their files and the language is detected again. */
@Suppress("UNCHECKED_CAST")
fun restartProcess() {
    listOf(BookLibraryStore, LibraryStore, ImportedShelfStore, LLMCallLog, HighlightStore).forEach {
        runBlocking { (field(it, "store") as JsonFileStore<*>).invalidate() }
    }
    val detect = AppLocalization.javaClass.getDeclaredMethod("detectLanguage").apply { isAccessible = true }
    (field(AppLocalization, "languageState") as MutableState<AppLanguage>).value =
        detect.invoke(AppLocalization) as AppLanguage
    // The language is Compose state: let the main looper deliver a change before the test goes on.
    ShadowLooper.idleMainLooper()
}

/** As on a fresh install: no preferences, no secrets, empty stores. */
fun freshInstall() {
    listOf(Prefs, SecureStore).forEach {
        ((field(it, "sp\$delegate") as Lazy<*>).value as SharedPreferences).edit().clear().commit()
    }
    restartProcess()
}

/** A compose rule whose effects run on the main thread, as the app's own do. */
@OptIn(ExperimentalTestApi::class)
fun mainThreadComposeRule(): ComposeTestRule = createEmptyComposeRule(Dispatchers.Main)

/** Waits until [condition] holds, letting the main looper run the app's posted work meanwhile. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) =
    waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

/** Waits until a node shows [text] (or a text containing it). */
fun ComposeTestRule.waitForText(text: String) =
    waitFor { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * Runs a store call off the main thread while the main looper runs the app's coroutines: a
 * runBlocking on the main thread could wait for a store's lock that such a coroutine holds.
 */
fun <T> storeCall(block: suspend () -> T): T {
    val call = CompletableFuture.supplyAsync { runBlocking { block() } }
    while (!call.isDone) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(2)
    }
    return call.get()
}
