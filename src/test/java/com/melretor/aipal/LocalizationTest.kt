/*
 * Checks AppLocalization and L together: which TTS voices each language offers and which one is
 * selected, the order in which a key is looked up, how format fills placeholders, and what happens
 * to stored or picked voices that aren't offered. Each test starts from freshInstall, and
 * restartProcess is used where a choice must be read back from storage rather than from memory.
 */
package com.melretor.aipal

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melretor.aipal.data.Prefs
import com.melretor.aipal.i18n.AppLanguage
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.i18n.EdgeTTSVoicePreset.SYSTEM_LOCAL_VOICE_ID
import com.melretor.aipal.i18n.L
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class LocalizationTest {
    @Before fun fresh() = freshInstall()

    // The language is Compose state: let the main looper deliver its change before the next test.
    @After fun settle() = ShadowLooper.idleMainLooper()

    /**
     * With nothing saved, EN offers the system voice ID first and then its presets, and the
     * selection is the first preset rather than the system voice.
     */
    @Test fun aPickedVoiceIsOfferedSavedAndShownPerLanguage() {
        AppLocalization.selectLanguage(AppLanguage.EN)
        val options = AppLocalization.ttsVoiceOptions(AppLanguage.EN)
        assertEquals(listOf(SYSTEM_LOCAL_VOICE_ID, "en-US-AriaNeural", "en-US-JennyNeural", "en-US-GuyNeural",
            "en-US-AvaMultilingualNeural", "en-US-BrianMultilingualNeural"), options)
        assertEquals("en-US-AriaNeural", AppLocalization.selectedTTSVoice(AppLanguage.EN))
        AppLocalization.selectTTSVoice("en-US-GuyNeural", AppLanguage.EN)
        // The EN pick is read back after the restart, while ZH_HANS, never set, still gives its
        // own default, so each language keeps its own pick.
        restartProcess()
        assertEquals("en-US-GuyNeural", AppLocalization.selectedTTSVoice(AppLanguage.EN))
        assertEquals("zh-CN-XiaoxiaoNeural", AppLocalization.selectedTTSVoice(AppLanguage.ZH_HANS))
        // A preset ID is shown with its trailing Neural dropped and hyphens turned to spaces, as
        // en-US-GuyNeural gives "en US Guy"; the system ID gets a label instead.
        assertEquals(listOf("System Voice", "en US Guy"), listOf(SYSTEM_LOCAL_VOICE_ID, "en-US-GuyNeural").map(AppLocalization::ttsVoiceDisplayName))
        assertEquals("English", L.t(AppLanguage.EN.localizationKey))
    }

    @Test fun lookupsGoOverridesThenTableThenExtrasThenTheKey() {
        assertEquals("本地语音（系统）", AppLocalization.localized("settings.tts.voice.local", AppLanguage.ZH_HANS))
        assertEquals("Shelf", AppLocalization.localized("tab.shelf", AppLanguage.EN))
        assertEquals("搜书名或作者", AppLocalization.localized("lib.search.placeholder", AppLanguage.ZH_HANS))
        assertEquals("Search title or author", AppLocalization.localized("lib.search.placeholder", AppLanguage.EN))
        // A key found at no step comes back unchanged.
        assertEquals("no.such.key", AppLocalization.localized("no.such.key", AppLanguage.ZH_HANS))
        // L.t and ttsVoiceDisplayName take no language argument, so they follow the one selected
        // here.
        AppLocalization.selectLanguage(AppLanguage.ZH_HANS)
        assertEquals("中文", L.t("language.zh"))
        assertEquals("本地语音（系统）", AppLocalization.ttsVoiceDisplayName(SYSTEM_LOCAL_VOICE_ID))
    }

    @Test fun formatFillsBothPlaceholderKindsAndFallsBackToTheTemplate() {
        AppLocalization.selectLanguage(AppLanguage.EN)
        assertEquals("3 books", AppLocalization.format("lib.count", 3))
        assertEquals("Douban · page 2 · 30 books", AppLocalization.format("douban.import.progress", "Douban", 2, 30))
        // A mismatched argument type or too few arguments doesn't throw; the unfilled template is
        // returned.
        assertEquals("%d books", AppLocalization.format("lib.count", "three"))
        assertEquals("%s · page %d · %d books", AppLocalization.format("douban.import.progress", "Douban"))
        assertEquals("no.such.key", AppLocalization.format("no.such.key", 1))
    }

    @Test fun storedVoicesOutsideTheListFallBackAndUnknownPicksAreIgnored() {
        val zhKey = "edge_tts.voice.zh-Hans"
        // A stored ID not in the ZH list is replaced by the default on read, and the default is
        // written back under the same key.
        Prefs.putString(zhKey, "zh-CN-GoneNeural")
        assertEquals("zh-CN-XiaoxiaoNeural", AppLocalization.selectedTTSVoice(AppLanguage.ZH_HANS))
        assertEquals("zh-CN-XiaoxiaoNeural", Prefs.string(zhKey))

        AppLocalization.selectTTSVoice("zh-CN-YunxiNeural", AppLanguage.ZH_HANS)
        // Only IDs in the given language's list are taken; an unknown ID and an EN voice are
        // ignored, so the earlier Yunxi pick stays.
        AppLocalization.selectTTSVoice("zh-CN-GoneNeural", AppLanguage.ZH_HANS)
        AppLocalization.selectTTSVoice("en-US-GuyNeural", AppLanguage.ZH_HANS)  // another language's voice
        assertEquals("zh-CN-YunxiNeural", AppLocalization.selectedTTSVoice(AppLanguage.ZH_HANS))
        AppLocalization.selectTTSVoice(SYSTEM_LOCAL_VOICE_ID, AppLanguage.ZH_HANS)
        assertEquals(SYSTEM_LOCAL_VOICE_ID, AppLocalization.selectedTTSVoice(AppLanguage.ZH_HANS))
        // Setting ZH voices wrote nothing under the EN key.
        assertNull(Prefs.string("edge_tts.voice.en"))
    }
}
