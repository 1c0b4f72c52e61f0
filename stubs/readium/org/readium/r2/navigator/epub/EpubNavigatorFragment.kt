// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: a plain EPUB
// "navigator" that shows one reading-order resource at a time as selectable plain text.
package org.readium.r2.navigator.epub

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.Selection
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl

/**
 * Shows the current reading-order resource of [publication] as plain, selectable text: its view
 * is a [ScrollView] holding one [TextView]. Built by [EpubNavigatorFactory]'s fragment factory.
 *
 * It starts at `initialLocator` (its resource and progression) or at the first resource.
 * [listener] is kept but never called: plain text has no links.
 */
class EpubNavigatorFragment internal constructor(
    private val publication: Publication,
    initialLocator: Locator?,
    initialPreferences: EpubPreferences,
    private val listener: Listener?,
) : Fragment() {

    interface Listener {
        fun onExternalLinkActivated(url: AbsoluteUrl)
    }

    private val readingOrder: List<Link> get() = publication.readingOrder

    /** Start position, if [initialLocator] names a reading-order resource. */
    private val start: Locator? = initialLocator?.takeIf { indexOf(it.href) >= 0 }

    /** Index of the shown reading-order resource. */
    private var index: Int = start?.let { indexOf(it.href) } ?: 0

    private var preferences: EpubPreferences = initialPreferences

    /** Decorations by group. */
    private val decorations = LinkedHashMap<String, List<Decoration>>()

    /** Progression to scroll to once the view is laid out. */
    private var pendingProgression: Double? = start?.locations?.progression

    private var scrollView: PagedScrollView? = null
    private var textView: TextView? = null

    /** True while the view scrolls by code, so no locator is emitted for it. */
    private var scrollingByCode = false

    private val _currentLocator = MutableStateFlow(
        locatorAt(start?.locations?.progression ?: 0.0, start?.title ?: readingOrder.getOrNull(index)?.title)
    )

    /** Locator of the shown position; updated by [go] and when the user scrolls. */
    val currentLocator: StateFlow<Locator> = _currentLocator.asStateFlow()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).roundToInt()
        val text = TextView(context).apply {
            setTextIsSelectable(true)
            setPadding(padding, padding, padding, padding)
        }
        val scroll = PagedScrollView(context).apply {
            isFillViewport = true
            addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setOnScrollChangeListener { _, _, scrollY, _, _ -> if (!scrollingByCode) onUserScroll(scrollY) }
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> scrollToPending() }
        }
        textView = text
        scrollView = scroll
        applyPreferences()
        render()
        return scroll
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollView = null
        textView = null
    }

    /**
     * Shows the reading-order resource of [link] (its #fragment is ignored) from the top.
     * Returns false, changing nothing, if no resource has that href. [animated] is ignored.
     */
    fun go(link: Link, animated: Boolean = false): Boolean {
        val target = indexOf(link.href)
        if (target < 0) return false
        index = target
        pendingProgression = null
        render()
        _currentLocator.value = locatorAt(0.0, link.title ?: readingOrder[target].title)
        return true
    }

    /** Applies [preferences] now, or when the view is created. */
    fun submitPreferences(preferences: EpubPreferences) {
        this.preferences = preferences
        applyPreferences()
    }

    /**
     * The selected text with up to [CONTEXT_LENGTH] characters before and after it, located at
     * the current position; null if nothing is selected.
     */
    suspend fun currentSelection(): Selection? {
        val text = textView ?: return null
        val start = minOf(text.selectionStart, text.selectionEnd)
        val end = maxOf(text.selectionStart, text.selectionEnd)
        if (start < 0 || start >= end) return null
        val all = text.text.toString()
        val quote = Locator.Text(
            before = all.substring(maxOf(0, start - CONTEXT_LENGTH), start),
            highlight = all.substring(start, end),
            after = all.substring(end, minOf(all.length, end + CONTEXT_LENGTH)),
        )
        return Selection(_currentLocator.value.copy(text = quote))
    }

    fun clearSelection() {
        (textView?.text as? Spannable)?.let { android.text.Selection.removeSelection(it) }
    }

    /** Replaces the decorations of [group] and repaints the shown text. */
    suspend fun applyDecorations(decorations: List<Decoration>, group: String) {
        this.decorations[group] = decorations
        repaint()
    }

    private fun indexOf(href: String): Int {
        val path = href.substringBefore('#')
        return readingOrder.indexOfFirst { it.href == path }
    }

    /** Locator at [progression] within the shown resource. */
    private fun locatorAt(progression: Double, title: String?): Locator {
        val link = readingOrder.getOrNull(index)
        return Locator(
            href = link?.href.orEmpty(),
            mediaType = link?.mediaType ?: "application/xhtml+xml",
            title = title,
            locations = Locator.Locations(
                progression = progression,
                totalProgression = (index + progression) / readingOrder.size.coerceAtLeast(1),
            ),
        )
    }

    /** Puts the shown resource's text into the view, at the top, with its decorations. */
    private fun render() {
        val text = textView ?: return
        val xhtml = readingOrder.getOrNull(index)?.let { publication.read(it.href) }
        scrollingByCode = true
        text.setText(xhtml?.let { HtmlText.toPlainText(String(it, Charsets.UTF_8)) }.orEmpty(), TextView.BufferType.SPANNABLE)
        scrollView?.scrollTo(0, 0)
        scrollingByCode = false
        repaint()
    }

    private fun applyPreferences() {
        val text = textView ?: return
        val scroll = scrollView ?: return
        val dark = preferences.theme == Theme.DARK
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (BASE_TEXT_SIZE_SP * (preferences.fontSize ?: 1.0)).toFloat())
        text.setTextColor(preferences.textColor?.int ?: if (dark) Color.WHITE else Color.BLACK)
        scroll.setBackgroundColor(preferences.backgroundColor?.int ?: if (dark) Color.BLACK else Color.WHITE)
        scroll.paged = preferences.scroll == false
        scroll.isVerticalScrollBarEnabled = !scroll.paged
    }

    /** Paints a background span for each highlight decoration of the shown resource. */
    private fun repaint() {
        val spannable = textView?.text as? Spannable ?: return
        spannable.getSpans(0, spannable.length, BackgroundColorSpan::class.java).forEach(spannable::removeSpan)
        val href = readingOrder.getOrNull(index)?.href ?: return
        val shown = spannable.toString()
        for (decoration in decorations.values.flatten()) {
            val style = decoration.style as? Decoration.Style.Highlight ?: continue
            if (decoration.locator.href.substringBefore('#') != href) continue
            val range = find(shown, decoration.locator.text) ?: continue
            spannable.setSpan(BackgroundColorSpan(style.tint), range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Where [quote]'s highlight is in [text], preferring the occurrence right after its `before`. */
    private fun find(text: String, quote: Locator.Text): IntRange? {
        val highlight = quote.highlight?.takeIf { it.isNotEmpty() } ?: return null
        val before = quote.before.orEmpty()
        val withBefore = if (before.isEmpty()) -1 else text.indexOf(before + highlight)
        val start = if (withBefore >= 0) withBefore + before.length else text.indexOf(highlight)
        return if (start < 0) null else start until start + highlight.length
    }

    /** Scrollable height of the view, 0 when the text fits. */
    private fun scrollRange(scroll: ScrollView): Int {
        val content = scroll.getChildAt(0)?.height ?: 0
        return (content - (scroll.height - scroll.paddingTop - scroll.paddingBottom)).coerceAtLeast(0)
    }

    private fun scrollToPending() {
        val scroll = scrollView ?: return
        val progression = pendingProgression ?: return
        if (scroll.height == 0) return
        pendingProgression = null
        scrollingByCode = true
        scroll.scrollTo(0, (progression * scrollRange(scroll)).roundToInt())
        scrollingByCode = false
    }

    private fun onUserScroll(scrollY: Int) {
        val range = scrollView?.let(::scrollRange) ?: return
        val progression = if (range > 0) (scrollY.toDouble() / range).coerceIn(0.0, 1.0) else 0.0
        _currentLocator.value = locatorAt(progression, _currentLocator.value.title)
    }

    /** A [ScrollView] that, when [paged], turns a fling into a one-page scroll. */
    private class PagedScrollView(context: Context) : ScrollView(context) {

        var paged = false

        override fun fling(velocityY: Int) {
            if (paged) pageScroll(if (velocityY > 0) View.FOCUS_DOWN else View.FOCUS_UP) else super.fling(velocityY)
        }
    }

    private companion object {
        const val BASE_TEXT_SIZE_SP = 18.0
        const val CONTEXT_LENGTH = 30
    }
}
