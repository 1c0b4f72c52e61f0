/*
 * Covers the pal circle data: which pals are enabled and in what order, how a pal matches a book
 * domain, how BookDomain is written to and read from JSON, and how a pal's TTS voice is chosen.
 * Enabled IDs are kept in Prefs as one comma-separated string, and a custom voice is kept per pal
 * ID. PalVoices.voice takes an optional avoiding voice so that two pals can be kept off the same
 * one.
 */
package com.melretor.aipal

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.Prefs
import com.melretor.aipal.data.ayaJson
import com.melretor.aipal.pal.BookDomain
import com.melretor.aipal.pal.PalCircleConfig
import com.melretor.aipal.pal.PalProfile
import com.melretor.aipal.pal.PalVoices
import com.melretor.aipal.pal.ReviewExampleLibrary
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PalDataTest {
    @Before fun fresh() = freshInstall()

    @Test fun theCircleHandsOutItsPalsWithDomainsVoicesAndNoExamples() {
        PalCircleConfig.setEnabledPalIDs(listOf("xiaoman", "dalei", "laobai"))
        val pals = PalCircleConfig.getEnabledPals()
        assertEquals(listOf("小满", "大雷", "老白"), pals.map { it.name })
        // Of these three pals only dalei matches SCIFI.
        assertEquals(listOf("dalei"), pals.filter { BookDomain.matches(it.id, BookDomain.SCIFI) }.map { it.id })
        val taken = PalVoices.voice("xiaoman")
        assertEquals("zh-CN-XiaoxiaoNeural", taken)
        // dalei gets Yunxi with or without avoiding xiaoman's voice, since the two don't clash.
        assertEquals("zh-CN-YunxiNeural", PalVoices.voice("dalei", avoiding = taken))
        assertEquals("Yunxi", PalVoices.voiceSuffix(PalVoices.voice("dalei")))
        // No pal has review examples yet: examples gives null, and stats pairs each profile ID
        // with 0 in PalProfile.all order.
        pals.forEach { assertNull(ReviewExampleLibrary.examples(it.id)) }
        assertEquals(PalProfile.all.map { it.id to 0 }, ReviewExampleLibrary.stats())
    }

    @Test fun enabledPalsDropUnknownIdsAndFallBackToTheDefaults() {
        val defaults = listOf("laozhou", "gujiaoshou", "pete", "jianyi", "laobai")
        assertEquals(defaults, PalCircleConfig.enabledPalIDs)
        Prefs.putString("pal.circle.enabled_ids", " azhi , ,ghost,Dalei,baijie,")
        // Entries are trimmed, blanks dropped, and an ID kept only when it matches a profile
        // exactly, so "Dalei" and "ghost" fall out.
        assertEquals(listOf("azhi", "baijie"), PalCircleConfig.enabledPalIDs)
        PalCircleConfig.setEnabledPalIDs(listOf("ghost", "LAOZHOU"))
        // When no listed ID survives, the defaults come back; an empty list does the same.
        assertEquals(defaults, PalCircleConfig.enabledPalIDs)
        PalCircleConfig.setEnabledPalIDs(emptyList())
        assertEquals(defaults, PalCircleConfig.getEnabledPals().map { it.id })
        // Profile lookup is case-sensitive, and an empty ID finds nothing.
        assertNull(PalProfile.profile("Laozhou"))
        assertNull(PalProfile.profile(""))
    }

    @Test fun domainsMatchTheirPalsAndSerializeAsTheirLabels() {
        assertTrue(BookDomain.matches("laozhou", null))
        assertTrue(BookDomain.matches("laozhou", BookDomain.OTHER))
        // A pal ID with no profile matches any domain asked here, and a null or OTHER domain
        // matches a pal that SCIFI doesn't.
        assertTrue(BookDomain.matches("ghost", BookDomain.POETRY))
        assertTrue(BookDomain.matches("azhi", BookDomain.POETRY))
        assertEquals(false, BookDomain.matches("laozhou", BookDomain.SCIFI))

        val list = ListSerializer(BookDomain.serializer())
        // Each domain is written as its Chinese label; decoding also takes the enum name, and an
        // unknown label becomes OTHER instead of failing.
        assertEquals("[\"科幻奇幻\",\"诗歌\"]", ayaJson.encodeToString(list, listOf(BookDomain.SCIFI, BookDomain.POETRY)))
        assertEquals(listOf(BookDomain.HISTORY, BookDomain.OTHER, BookDomain.OTHER),
            ayaJson.decodeFromString(list, "[\"历史\",\"HISTORY\",\"未知\"]"))
        assertEquals(BookDomain.entries, ayaJson.decodeFromString(list, ayaJson.encodeToString(list, BookDomain.entries)))
    }

    @Test fun voicesPreferTheCustomChoiceAndStepAsideOnAClash() {
        // laobai and laozhou both default to Yunjian, so avoiding laozhou's voice moves laobai to
        // Yunyang; an unknown ID follows the same two steps.
        assertEquals("zh-CN-YunyangNeural", PalVoices.voice("laobai", avoiding = PalVoices.voice("laozhou")))
        assertEquals("zh-CN-YunjianNeural", PalVoices.voice("ghost"))
        assertEquals("zh-CN-YunyangNeural", PalVoices.voice("ghost", avoiding = "zh-CN-YunjianNeural"))

        // A custom voice wins over the default but still yields to avoiding, and it changes
        // nothing for another pal.
        PalVoices.setCustomVoice("zh-CN-XiaoyiNeural", "laozhou")
        assertEquals("zh-CN-XiaoyiNeural", PalVoices.customVoice("laozhou"))
        assertEquals("zh-CN-XiaoyiNeural", PalVoices.voice("laozhou"))
        assertEquals("zh-CN-YunjianNeural", PalVoices.voice("laozhou", avoiding = "zh-CN-XiaoyiNeural"))
        assertEquals("zh-CN-YunjianNeural", PalVoices.voice("laobai"))  // one pal's choice is its own
        // An empty string clears the custom voice, so the default returns.
        PalVoices.setCustomVoice("", "laozhou")
        assertNull(PalVoices.customVoice("laozhou"))
        assertEquals("zh-CN-YunjianNeural", PalVoices.voice("laozhou"))

        // With nothing left after trimming the zh-CN- prefix and the Neural ending the suffix is
        // "default"; an en-US ID keeps its locale prefix.
        assertEquals("default", PalVoices.voiceSuffix("zh-CN-Neural"))
        assertEquals("en-US-Aria", PalVoices.voiceSuffix("en-US-AriaNeural"))
    }
}
