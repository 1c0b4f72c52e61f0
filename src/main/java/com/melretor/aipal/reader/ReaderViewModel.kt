/*
 * Connects a Readium EPUB navigator to the app's stores and exposes the results through a single
 * read-only state flow. attach stores the publication and builds a flattened TOC in the
 * background. bind hooks up a navigator fragment: each locator change is saved and mirrored into
 * state, and the stored highlights are painted as decorations. The font-scale and scroll setters
 * write to Prefs, update state and resubmit the full preference set from currentPreferences. Calls
 * that need the navigator or book ID do nothing until bind has run. close releases the publication
 * and stops the progress collector.
 */
package com.melretor.aipal.reader

import android.app.Application
import android.content.res.Configuration
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.Prefs
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.navigator.preferences.Color as ReadiumColor

/**
 * Glue between Readium and the app stores: TOC, navigation, preference live-apply, selection->Highlight,
 * highlight-tint decorations, and scroll/font-size prefs.
 */
class ReaderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every update copies the current value, so fields a method doesn't touch keep their last
     * value.
     */
    private val _state = MutableStateFlow(ReaderState())
    val state: StateFlow<ReaderState> = _state.asStateFlow()

    private var publication: Publication? = null
    private var item: BookLibraryItem? = null
    private var publicationID: String? = null
    private var navigator: EpubNavigatorFragment? = null
    /**
     * Kept so that a later bind or close can cancel the collector launched by bind.
     */
    private var progressJob: Job? = null

    private companion object {
        /** Decoration group holding the persisted highlights. */
        const val DECORATION_GROUP = "aya-highlights"

        val HIGHLIGHT_TINT = Color.parseColor("#F3E4C8")
        val PAPER_LIGHT = Color.parseColor("#F6F1E7")
        val PAPER_DARK = Color.parseColor("#171410")
        val READER_TEXT_LIGHT = Color.parseColor("#33291E")
        val READER_TEXT_DARK = Color.parseColor("#E0D7C6")
    }

    private val fontScaleKey = "reader.fontScale"
    private val scrollKey = "reader.scroll"

    /**
     * Read from the live configuration on each access, so a theme change takes effect the next
     * time preferences are built.
     */
    private val isDark: Boolean
        get() = (getApplication<Application>().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    /** Full preference set built from the saved prefs + current theme. */
    fun currentPreferences(): EpubPreferences {
        // The stored scale is clamped here as well, so a saved 4.0 becomes fontSize 3.0 and a
        // saved 0.2 becomes 0.5.
        val fontScale = Prefs.double(fontScaleKey, 1.0).coerceIn(0.5, 3.0)
        val dark = isDark
        val scroll = Prefs.bool(scrollKey, false)
        return EpubPreferences(
            fontSize = fontScale,
            publisherStyles = false,
            scroll = scroll,
            theme = if (dark) Theme.DARK else Theme.LIGHT,
            backgroundColor = ReadiumColor(if (dark) PAPER_DARK else PAPER_LIGHT),
            textColor = ReadiumColor(if (dark) READER_TEXT_DARK else READER_TEXT_LIGHT),
        )
    }

    fun attach(publication: Publication, item: BookLibraryItem) {
        this.publication = publication
        this.item = item
        // The title falls back to the library item's title when the publication metadata has none.
        _state.value = _state.value.copy(
            title = publication.metadata.title ?: item.title,
            fontScale = Prefs.double(fontScaleKey, 1.0),
            scroll = Prefs.bool(scrollKey, false),
        )
        // Runs in the background, so the toc list in state stays as it was until loadToc finishes.
        viewModelScope.launch { loadToc(publication) }
    }

    private suspend fun loadToc(publication: Publication) {
        // Falls back to the reading order when the book has no table of contents, so the list
        // still shows each spine item.
        val links: List<Link> = publication.tableOfContents.ifEmpty { publication.readingOrder }
        val flat = mutableListOf<TocEntry>()
        // Depth-first pre-order, so a parent always comes before its children. For example, a
        // chapter at depth 0 is followed by its sections at depth 1.
        fun walk(list: List<Link>, depth: Int) {
            for (link in list) {
                // A null or blank title, after trimming, is replaced by the link's href string.
                flat += TocEntry(title = link.title?.trim().orEmpty().ifEmpty { link.href.toString() }, link = link, depth = depth)
                if (link.children.isNotEmpty()) walk(link.children, depth + 1)
            }
        }
        walk(links, 0)
        _state.value = _state.value.copy(toc = flat)
    }

    fun bind(fragment: EpubNavigatorFragment, publicationID: String) {
        this.navigator = fragment
        this.publicationID = publicationID
        _state.value = _state.value.copy(ready = true)
        // Track progress and persist every locator change. A new bind replaces the previous
        // fragment's collector, and close stops it.
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            fragment.currentLocator.collect { locator ->
                ReadingProgressStore.save(locator, publicationID)
                _state.value = _state.value.copy(
                    chapterTitle = locator.title?.trim().orEmpty(),
                    progression = locator.locations.totalProgression ?: locator.locations.progression ?: _state.value.progression,
                )
            }
        }
        // Paint the persisted highlights now.
        viewModelScope.launch { refreshDecorations() }
    }

    /** TOC tap. */
    fun goTo(link: Link) {
        navigator?.go(link, animated = false)
    }

    fun setFontScale(scale: Double) {
        val clamped = scale.coerceIn(0.5, 3.0)
        Prefs.putDouble(fontScaleKey, clamped)
        _state.value = _state.value.copy(fontScale = clamped)
        // Submits the full preference set, not only the changed field. Before bind the navigator
        // is null and only Prefs and state change.
        navigator?.submitPreferences(currentPreferences())
    }

    fun setScroll(enabled: Boolean) {
        Prefs.putBool(scrollKey, enabled)
        _state.value = _state.value.copy(scroll = enabled)
        // Same flow as setFontScale: the value is persisted, mirrored into state and applied live
        // if a navigator is bound.
        navigator?.submitPreferences(currentPreferences())
    }

    /** Persist the current selection as a Highlight and apply its tint decoration. */
    fun highlightCurrentSelection() {
        val fragment = navigator ?: return
        // Both checks need bind to have run; otherwise the call returns without doing anything.
        val bookID = publicationID ?: return
        viewModelScope.launch {
            // With no active selection, nothing is stored.
            val selection = fragment.currentSelection() ?: return@launch
            val text = selection.locator.text.highlight?.trim().orEmpty()
            // Selections that are empty or only whitespace are ignored.
            if (text.isEmpty()) return@launch
            val highlight = Highlight(
                text = text,
                locatorJSON = selection.locator.toJSON().toString(),
                chapterTitle = selection.locator.title,
                progression = selection.locator.locations.totalProgression ?: selection.locator.locations.progression,
                createdAt = Instant.now(),
            )
            HighlightStore.add(highlight, bookID)
            // The selection is cleared only after the highlight is stored. The refresh then
            // rebuilds the decorations so the new tint appears.
            fragment.clearSelection()
            refreshDecorations()
        }
    }

    private suspend fun refreshDecorations() {
        val fragment = navigator ?: return
        val bookID = publicationID ?: return
        // Rebuilds the whole decoration list from the store on each call rather than adding single
        // entries.
        val highlights = HighlightStore.highlights(bookID)
        val decorations = highlights.mapNotNull { highlight ->
            val locator = runCatching { Locator.fromJSON(JSONObject(highlight.locatorJSON)) }.getOrNull()
                ?: return@mapNotNull null
            Decoration(
                id = highlight.id,
                locator = locator,
                style = Decoration.Style.Highlight(tint = HIGHLIGHT_TINT, isActive = false),
            )
        }
        // Applying the full list under one group name replaces whatever that group showed before.
        fragment.applyDecorations(decorations, group = DECORATION_GROUP)
    }

    fun close() {
        publication?.close()
        publication = null
        // Once the navigator is cleared, goTo, the setters' live apply, highlighting and
        // decoration refresh all become no-ops.
        navigator = null
        progressJob?.cancel()
    }

}
