// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the type of the
// optional PDF engine given to the publication parser.
package org.readium.r2.shared.util.pdf

/** A PDF engine. There is none here, so PDF publications cannot be opened. */
interface PdfDocumentFactory<T>
