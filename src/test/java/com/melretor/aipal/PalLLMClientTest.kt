/*
 * Exercises PalLLMClient.complete against a local HTTP server that accepts the key "secret", and
 * its stream parser on its own. Every complete call here, whether it succeeds or fails, adds an
 * entry to LLMCallLog; lastLogged reads the first entry of LLMCallLog.all(). setUp points
 * PalLLMConfig at the server before each test, so a test changes only the field it checks.
 */
package com.melretor.aipal

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.pal.LLMCallLog
import com.melretor.aipal.pal.PalLLMClient
import com.melretor.aipal.pal.PalLLMConfig
import com.melretor.aipal.pal.PalLLMException
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PalLLMClientTest {
    private lateinit var server: HttpServer

    @Before fun setUp() {
        freshInstall()
        server = LlmStandIn.start(0, "secret")
        PalLLMConfig.baseURL = "http://127.0.0.1:${server.address.port}"
        PalLLMConfig.model = "m1"
        PalLLMConfig.apiKey = "secret"
    }

    @After fun tearDown() = server.stop(0)

    private fun complete(user: String) = runBlocking { PalLLMClient().complete("be brief", user, purpose = "test") }

    private fun lastLogged() = runBlocking { LLMCallLog.all() }.first()

    @Test fun completeReturnsTheStreamedReplyAndLogsTheCall() {
        // The reply shows that the server got both the model name and the user text: it answers
        // with "[m1]" and the words reversed.
        assertEquals("[m1] world big hello", complete("hello big world"))
        with(lastLogged()) {
            assertEquals(listOf("test", "be brief", "hello big world", "[m1] world big hello"), listOf(purpose, system, user, output))
            assertEquals(false, isError)
        }
    }

    @Test fun aFailingCallIsLoggedAndItsErrorThrown() {
        // A wrong key gives an HTTP 401 failure; its message is logged as the output with isError
        // set.
        PalLLMConfig.apiKey = "wrong"
        val refused = assertThrows(PalLLMException::class.java) { complete("hi") }
        assertTrue(refused.message!!, refused.message!!.startsWith("HTTP 401: "))
        assertEquals(refused.message to true, lastLogged().let { it.output to it.isError })

        // A blank base URL counts as not configured; that failure is logged too, which makes two
        // entries.
        PalLLMConfig.baseURL = " "
        val unset = assertThrows(PalLLMException::class.java) { complete("hi") }
        assertEquals("Model service not configured", unset.message)
        assertEquals(2, runBlocking { LLMCallLog.all() }.size)
    }

    /**
     * Hands the lines to parseCompletionStream one per call, then null to mark the end of the
     * body.
     */
    private fun parse(vararg lines: String): String {
        val it = lines.iterator()
        return PalLLMClient().parseCompletionStream { if (it.hasNext()) it.next() else null }
    }

    /**
     * Builds one "data:" line whose choice holds kind, "delta" or "message", with the given
     * content.
     */
    private fun chunk(kind: String, text: String) = """data: {"choices":[{"$kind":{"content":"$text"}}]}"""

    @Test fun streamParsingRules() {
        // Deltas are joined in order; blank separators and unparsable chunks are skipped; [DONE] ends it.
        assertEquals("Hello, world", parse(chunk("delta", "Hello"), "", "data: {oops", chunk("delta", ", world"),
            "data: [DONE]", chunk("delta", " never read")))
        // A full message replaces the deltas gathered before it.
        assertEquals("whole", parse(chunk("delta", "part"), chunk("message", "whole"), "data: [DONE]"))
        // No data: line at all: the body is one plain JSON reply.
        assertEquals("plain", parse("{\"choices\":[", "{\"message\":{\"content\":\" plain \"}}]}"))
        // An empty reply, blank content or a body that is no reply fails with the parse error.
        listOf(arrayOf(), arrayOf(chunk("delta", "  "), "data: [DONE]"), arrayOf("<html>busy</html>")).forEach {
            val e = assertThrows(PalLLMException::class.java) { parse(*it) }
            assertEquals("Failed to parse model response", e.message)
        }
    }
}
