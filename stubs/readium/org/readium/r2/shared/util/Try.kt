// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the result type
// returned by the asset retriever and the publication opener.
package org.readium.r2.shared.util

/** Outcome of an operation: either a [Success] holding a value or a [Failure] holding an error. */
sealed class Try<out S, out F> {

    class Success<out S>(val value: S) : Try<S, Nothing>()

    class Failure<out F>(val value: F) : Try<Nothing, F>()
}
