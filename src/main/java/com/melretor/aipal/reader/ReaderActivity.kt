/*
 * Opens one library book by id and shows it: the id from the intent selects a stored library
 * entry, which is resolved to a file, opened as a publication and handed to a Readium EPUB
 * navigator fragment in reader_container. A Compose overlay in reader_chrome observes the view
 * model's state and forwards user actions to it. The view model is attached to the publication
 * before the navigator exists, and bound to the navigator only after the fragment is committed. A
 * failure at any step shows a toast and finishes the activity.
 */
package com.melretor.aipal.reader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melretor.aipal.R
import com.melretor.aipal.data.BookLibraryItem
import com.melretor.aipal.data.BookLibraryStore
import com.melretor.aipal.ui.theme.AyaTheme
import kotlinx.coroutines.launch
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.util.AbsoluteUrl

/**
 * 读书页：正文是 Readium 的 EPUB 导航 Fragment（放在 reader_container 里），
 * Compose 写的 chrome（reader_chrome）叠在它上面。
 */
class ReaderActivity : FragmentActivity() {

    /**
     * Assigned only after a book id is found, so onDestroy must check isInitialized before using
     * it.
     */
    private lateinit var viewModel: ReaderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // 先启用 edge-to-edge，再调用 super.onCreate。
        enableEdgeToEdge()
        // Passing null means no fragment from an earlier instance is restored, so the only
        // navigator under TAG_NAV is the one openBook adds.
        super.onCreate(null) // 不恢复已保存的 Fragment 状态
        setContentView(R.layout.activity_reader)
        BookOpener.init(this)

        // Without a book id the activity finishes and returns before viewModel is assigned.
        val bookId = intent.getStringExtra(EXTRA_BOOK_ID) ?: run { finish(); return }
        viewModel = ReaderViewModel(application)

        findViewById<ComposeView>(R.id.reader_chrome)!!.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AyaTheme(forceLight = false) {
                    // The chrome recomposes on each state change, and collection happens only
                    // while the lifecycle is at least STARTED.
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    ReaderChrome(
                        state = state,
                        onBack = { finish() },
                        onGoToLink = { viewModel.goTo(it) },
                        onFontScale = { viewModel.setFontScale(it) },
                        onToggleScroll = { viewModel.setScroll(it) },
                        onHighlightSelection = { viewModel.highlightCurrentSelection() },
                    )
                }
            }
        }

        lifecycleScope.launch {
            // A book removed from the library gives null here.
            val item = BookLibraryStore.load().firstOrNull { it.id == bookId }
            if (item == null) { toastAndFinish("书不在书架里了"); return@launch }
            openBook(item)
        }
    }

    private suspend fun openBook(item: BookLibraryItem) {
        // A null file means the entry has no openable source.
        val file = ReaderSourceResolver.resolve(item)
        if (file == null) { toastAndFinish("这本书暂时打不开"); return }

        when (val result = BookOpener.open(file)) {
            is BookOpener.OpenResult.Failure -> toastAndFinish(result.message)
            is BookOpener.OpenResult.Success -> {
                val publication = result.publication
                viewModel.attach(publication, item)
                // This id keys the saved progress: it supplies the initial locator below and is
                // passed to bind.
                val pid = ReadingProgressStore.publicationID(publication)

                // 编程式 fragmentFactory + add(containerId, …, tag)，之后按 tag 取回导航 Fragment。
                val factory = EpubNavigatorFactory(publication).createFragmentFactory(
                    initialLocator = ReadingProgressStore.load(pid),
                    initialPreferences = viewModel.currentPreferences(),
                    listener = object : EpubNavigatorFragment.Listener {
                        // runCatching swallows failures such as no installed app handling the URL.
                        override fun onExternalLinkActivated(url: AbsoluteUrl) {
                            runCatching {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
                                )
                            }
                        }
                    },
                )
                // The factory must be set before the commit so the fragment manager builds the
                // navigator with this publication, locator and listener; commitNow runs
                // synchronously, so the lookup by tag right after finds the fragment.
                supportFragmentManager.fragmentFactory = factory
                supportFragmentManager.commitNow {
                    add(R.id.reader_container, EpubNavigatorFragment::class.java, Bundle(), TAG_NAV)
                }
                val navigator = supportFragmentManager.findFragmentByTag(TAG_NAV)
                    as EpubNavigatorFragment

                viewModel.bind(navigator, pid)

                // 用出版物元数据刷新书架里的书名和作者。
                val md = publication.metadata
                val newTitle = md.title?.takeIf { it.isNotBlank() }
                // Blank or missing author names are dropped, so authors named "A", blank and "B"
                // give "A、B".
                val newAuthors = md.authors.mapNotNull { it.name?.takeIf(String::isNotBlank) }
                    .joinToString("、")
                // The store is written only when the metadata has a non-blank title and the title
                // or authors differ; with no title, authors are not refreshed either.
                if (newTitle != null && (item.title != newTitle || item.authors != newAuthors)) {
                    BookLibraryStore.update { books ->
                        books.map {
                            if (it.id == item.id) it.copy(title = newTitle, authors = newAuthors) else it
                        }
                    }
                }
            }
        }
    }

    private fun toastAndFinish(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model only if onCreate got far enough to create it.
        if (::viewModel.isInitialized) viewModel.close()
    }

    companion object {
        private const val EXTRA_BOOK_ID = "book_id"
        private const val TAG_NAV = "aya_epub_navigator"

        /**
         * Only the id is passed, and the activity reloads the entry from the store.
         */
        fun open(context: Context, item: BookLibraryItem) {
            context.startActivity(
                Intent(context, ReaderActivity::class.java).putExtra(EXTRA_BOOK_ID, item.id)
            )
        }
    }
}
