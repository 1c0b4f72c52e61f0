// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: builds the
// fragment factory that creates the EPUB navigator fragment.
package org.readium.r2.navigator.epub

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/** Creates navigators for [publication]. */
class EpubNavigatorFactory(private val publication: Publication) {

    /**
     * A [FragmentFactory] that builds [EpubNavigatorFragment] with these arguments and defers to
     * the default factory for every other class.
     */
    fun createFragmentFactory(
        initialLocator: Locator?,
        initialPreferences: EpubPreferences,
        listener: EpubNavigatorFragment.Listener?,
    ): FragmentFactory = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            if (className == EpubNavigatorFragment::class.java.name) {
                EpubNavigatorFragment(publication, initialLocator, initialPreferences, listener)
            } else {
                super.instantiate(classLoader, className)
            }
    }
}
