// Stand-in for Readium (org.readium.kotlin-toolkit), which is not available here: the HTTP client
// handed to the retriever and the parser. Only local files are opened, so it does nothing.
package org.readium.r2.shared.util.http

/** HTTP client placeholder; no requests are made. */
class DefaultHttpClient
