/*
 * Holds the English display text for the app's interface as one map from dotted localization keys
 * to strings, built the first time `table` is read. The lazy initializer creates a single HashMap
 * and passes it to six private populators in turn. Each populator writes its own slice of keys
 * into that shared map by plain assignment and returns nothing. The map is published as `table`
 * only after the last populator has run, and later reads reuse it. Values are stored exactly as
 * written, including markers such as %d, %@, %.1f and %%, which are left for whatever code formats
 * them.
 */
package com.melretor.aipal.i18n

/**
 * English UI strings, keyed by localization key.
 *
 * The map is assembled in chunks, one populator method per slice.
 */
object StringsEn {
    /**
     * `by lazy` with no mode argument uses Kotlin's synchronized initialization. If several
     * threads read `table` at once, the block's result is still computed once and every later read
     * returns the same map instance. A key missing from the table gives null from `table[key]`, so
     * each caller decides its own fallback text.
     */
    val table: Map<String, String> by lazy {
        // Java's HashMap rounds the requested capacity of 1222 up to a 2048-bucket table. The
        // resize threshold is then 2048 × 0.75 = 1536 entries, so filling the map causes no rehash
        // unless the populators together write more than 1536 distinct keys. The variable is typed
        // as HashMap so the populators can mutate it, while `table` exposes it only through the
        // read-only Map interface.
        val map: HashMap<String, String> = HashMap(1222)
        // The populators always run in this fixed order against the same map. Assignment replaces
        // any existing value, so if a key were written in two slices, users would see the text
        // from the later populator.
        put0(map)
        put1(map)
        put2(map)
        put3(map)
        put4(map)
        put5(map)
        // The last expression of the lazy block is its result, so the filled map becomes the value
        // of `table`. If the block returned before all six calls finished, the published table
        // would lack whole slices of keys.
        map
    }

    /**
     * First slice: tabs and navigation, general settings, shelf import, the pal circle,
     * model-service setup and the prompt-materials debug screen. It only writes into the map it is
     * given and creates nothing itself. Being private, it is called only from the `table`
     * initializer. Each populator compiles to its own JVM method, and JVM methods are limited to
     * 64 KB of bytecode. New keys can therefore go into a short populator, or into a new one added
     * to the initializer's call chain.
     */
    private fun put0(m: HashMap<String, String>) {
        // The tab.* keys and the nav.* keys below hold the same labels but are separate entries. A
        // lookup reads only its own key, so changing one wording leaves the other as it is.
        m["tab.library"] = "Library"
        m["tab.favorite"] = "Favorites"
        m["tab.settings"] = "Settings"
        // The word "Library" is also stored under settings.library.group, tab.catalog and
        // lib.title. Each is an independent entry, so keeping them consistent has to be done by
        // hand.
        m["nav.library"] = "Library"
        m["nav.favorite"] = "Favorites"
        m["nav.settings"] = "Settings"
        m["settings.placeholder"] = "Coming soon"
        // settings
        m["settings.language"] = "Language"
        // The settings.tts.voice.* keys share a prefix only by naming convention. Lookup matches
        // the whole key string exactly, so a prefix has no effect on behaviour.
        m["settings.tts.voice"] = "TTS Voice"
        m["settings.tts.voice.local"] = "System Voice (iOS)"
        m["settings.tts.voice.preview"] = "Preview Voice"
        // This value ends with a colon and a space and has no format marker, so the failure detail
        // is meant to be appended after it rather than substituted into it. file.pick.failed,
        // import.failed, open.failed, reader.translate.failed, reader.tts.error_prefix and
        // browser.download.failed have the same shape.
        m["settings.tts.voice.preview.failed"] = "Voice preview failed: "
        m["settings.tts.voice.preview.sample"] = "Hello, this is a voice preview."
        // The number five is fixed wording. Nothing in this table ties it to how many voices are
        // actually listed.
        m["settings.tts.voice.hint"] = "Shows the 5 most commonly used EdgeTTS voices for current language"
        m["settings.tts.voice.online"] = "Online · Neural voice"
        // The middle-dot separators used here and throughout are ordinary characters inside the
        // value, not formatting syntax.
        m["settings.tts.voice.offline"] = "Local · No network"
        m["settings.tts.voice.previewing"] = "Previewing…"
        m["settings.reading"] = "Reading"
        m["settings.font.size"] = "Font Size"
        m["settings.font.size.current"] = "Current Scale"
        m["settings.font.body_size"] = "Body text size"
        m["settings.font.preview.text"] = "This is font size preview text"
        m["settings.font.preview.sentence"] = "The tide drew back slowly, boats leaning in the mud."
        m["settings.translation"] = "Translation"
        m["settings.translation.personal_names"] = "Translate personal names"
        m["settings.translation.personal_names.hint"] = "When off, personal names keep their original spelling"
        m["settings.translation.place_names"] = "Translate place names"
        m["settings.translation.place_names.hint"] = "When off, place names keep their original spelling"
        m["settings.storage"] = "Storage"
        // A value wrapped onto the next source line is still one string literal. The break exists
        // only in the source, not in the text.
        m["settings.storage.clear_cache.hint"] =
            "Chapters must be re-translated online · Books are unaffected"
        m["settings.about"] = "About"
        m["settings.about.version"] = "Version"
        m["settings.support.contact.value"] = "contact.example"
        m["settings.pal.group"] = "AI Pal Data"
        m["settings.pal.douban"] = "Import Douban shelf"
        m["settings.pal.douban.hint"] = "Shelf, ratings and reviews stay on this device"
        m["douban.import.title"] = "Douban Shelf Import"
        m["douban.import.intro"] =
            "Reads your public Douban shelf (read / reading / want-to-read), including ratings, dates and short reviews. Everything stays on this device."
        m["douban.import.placeholder"] = "Douban username or profile URL"
        m["douban.import.start"] = "Start import"
        m["douban.import.invalid_input"] = "Not recognized — enter a Douban username or profile URL"
        m["douban.import.hint.public"] =
            "Public profiles need no login. If Douban asks you to sign in or verify, do it right in the page below, then tap Resume."
        // The markers appear in the order %@, %d, %d. Whatever fills them must supply a text value
        // and then two integers in that order, for example a status label, page 3 and 45 books.
        m["douban.import.progress"] = "%@ · page %d · %d books"
        // These three status labels are separate from settings.reading and lib.detail.status.
        // "Reading" therefore appears under more than one key, and each copy is edited
        // independently.
        m["douban.status.read"] = "Read"
        m["douban.status.reading"] = "Reading"
        m["douban.status.wish"] = "Want to read"
        m["douban.import.pause"] = "Pause"
        m["douban.import.resume"] = "Resume"
        m["douban.import.retry"] = "Retry"
        m["douban.import.blocked"] =
            "Douban is asking for login or verification — finish it in the page below, then tap Resume"
        m["douban.import.error.parse"] = "Failed to parse the page"
        // Four %d markers: total, read, reading and want-to-read. With 10, 6, 1 and 3 the text
        // becomes "10 books collected: 6 read · 1 reading · 3 want-to-read". The table does not
        // check that the three parts add up to the total.
        m["douban.import.finished.summary"] = "%d books collected: %d read · %d reading · %d want-to-read"
        m["douban.import.save"] = "Save to device"
        // Two integers in the order added, then updated. For example, 12 and 3 give "Saved: 12
        // added, 3 updated".
        m["douban.import.saved"] = "Saved: %d added, %d updated"
        m["douban.import.close"] = "Close"
        m["douban.import.restart"] = "Import again"
        m["douban.import.finished.comments"] = "%d with short reviews"
        m["settings.pal.imported"] = "Imported shelf"
        m["settings.pal.imported.hint"] = "Browse books, ratings and reviews"
        m["shelf.list.title"] = "Imported Shelf"
        m["shelf.list.stats"] = "%d books · %d with reviews"
        m["shelf.list.empty"] = "Nothing imported yet"
        m["shelf.list.filter.all"] = "All"
        m["shelf.list.commented_only"] = "With reviews"
        m["tab.shelf"] = "Shelf"
        m["tab.palcircle"] = "Pal Circle"
        m["tab.me"] = "Me"
        m["settings.library.group"] = "Library"
        // The slash-separated source names are literal display text. Nothing here parses them as a
        // list.
        m["settings.resources.hint"] = "Local / NAS / WebDAV / Dropbox"
        m["palcircle.title"] = "Pal Circle"
        m["palcircle.empty.config.title"] = "Connect a model service"
        m["palcircle.empty.config.body"] =
            "Your pals need a model to speak. Enter any OpenAI-compatible endpoint, model name and key."
        m["palcircle.config.action"] = "Set up model service"
        m["palcircle.empty.import.title"] = "Nothing to talk about yet"
        m["palcircle.empty.import.body"] =
            "Import your Douban shelf in Me → AI Pal Data so your pals know what to chat about."
        m["palcircle.empty.ready.title"] = "Your pals are here"
        m["palcircle.empty.ready.body"] = "They've browsed your shelf and are ready to chat."
        m["palcircle.empty.generate"] = "Get them talking"
        m["palcircle.generating"] = "A pal is writing…"
        // The count of ten is spelled out as words and is not linked to any number used elsewhere.
        m["palcircle.refresh.more"] = "Ten more posts"
        m["palcircle.daily_done"] = "The circle is quiet for today — come back tomorrow"
        m["palcircle.comment.placeholder"] = "Say something…"
        m["palcircle.comment.me"] = "Me"
        // A single %d carries the count, so the wording stays plural even for 1 ("1 comments")
        // unless the caller picks other text.
        m["palcircle.comments.more"] = "%d comments"
        m["palcircle.replying"] = "Typing…"
        m["palcircle.llm.not_configured"] = "Model service not configured"
        m["palcircle.llm.parse_error"] = "Failed to parse model response"
        m["palcircle.config.title"] = "Model Service"
        m["palcircle.config.base_url"] = "Endpoint (OpenAI-compatible)"
        m["palcircle.config.model"] = "Model"
        m["palcircle.config.key"] = "API Key"
        m["palcircle.config.save"] = "Save"
        m["palcircle.config.hint"] =
            "Works with any OpenAI-compatible endpoint (DeepSeek / OpenRouter / your own gateway). The key stays on this device."
        m["llmsetup.provider"] = "Choose an AI provider"
        m["llmsetup.custom"] = "Custom"
        // The one %@ receives the provider's display name.
        m["llmsetup.getkey"] = "Get a key from %@"
        m["llmsetup.advanced"] = "Advanced (endpoint / model)"
        m["llmsetup.test"] = "Test connection"
        m["llmsetup.testing"] = "Connecting…"
        m["llmsetup.test.ok"] = "Connected — you're all set"
        // This message substitutes the error detail through %@ after the colon, unlike the
        // trailing colon-space prefixes that expect appended text.
        m["llmsetup.test.fail"] = "Connection failed: %@"
        m["llmsetup.cost.hint"] =
            "Cost reference: with DeepSeek, a ~$2 top-up usually lasts months; one AI deep-dive costs about a cent. Your key stays in the local keychain."
        m["llmsetup.gate.title"] = "Bring your book pals to life"
        m["llmsetup.gate.body"] =
            "Pal Circle, co-reading and AI deep-dives need an LLM API key. Content goes straight to the provider you choose — we run no servers and never see your data."
        m["llmsetup.gate.action"] = "Set up AI"
        m["settings.pal.llm"] = "Model service"
        m["settings.pal.llm.hint"] = "Endpoint and key used to generate Pal Circle content"
        m["palcircle.members.title"] = "Circle Members"
        // Two integers: how many pals are selected, then the maximum. For example, 3 and 5 give "3
        // selected · up to 5".
        m["palcircle.members.count"] = "%d selected · up to %d"
        m["palcircle.members.save"] = "Save"
        m["palcircle.members.freeze_hint"] =
            "Removed pals are only away: their posts, comments and memories are kept, and they return when re-invited."
        // The progress reads as current count, then total. For example, 2 and 6 give "Pals are
        // posting… 2/6".
        m["palcircle.generating.progress"] = "Pals are posting… %d/%d"
        m["palcircle.time.now"] = "Just now"
        m["settings.pal.debug"] = "Prompt materials (testing)"
        m["settings.pal.debug.hint"] = "Inspect the reader profile and prompt-injected text"
        m["paldebug.title"] = "Prompt Materials"
        m["paldebug.profile"] = "Reader profile (cached, follows shelf/interactions)"
        m["paldebug.profile.empty"] =
            "No profile yet — it is created with the first batch of posts, or tap below to generate now."
        // Two %@ markers (time and fingerprint) come before two %d markers (books and
        // interactions). The values must be supplied in exactly that order.
        m["paldebug.profile.meta"] = "Generated %@ · fingerprint %@ · %d books · %d interactions"
        m["paldebug.regenerate"] = "Regenerate profile"
    }

    /**
     * Second slice: the rest of the debug screen, the post composer, manual book entry, library
     * list and detail screens, catalog import progress, metadata correction, the call log and the
     * translation-engine choice. Like the other populators it writes straight into the shared map.
     * It must run inside the same initializer for its keys to reach `table`.
     */
    private fun put1(m: HashMap<String, String>) {
        m["paldebug.digest"] = "Interaction digest (computed live from likes/comments)"
        m["paldebug.digest.empty"] = "No likes or comments yet — interact in the circle first."
        m["paldebug.engagement"] = "Pal engagement weights (posting boost)"
        m["paldebug.rules"] = "Circle rules (appended to every pal's persona prompt)"
        m["paldebug.copy"] = "Copy all"
        m["paldebug.copied"] = "Copied"
        m["paldebug.clear_feed"] = "Clear all posts (testing)"
        m["paldebug.clear_feed.confirm"] = "Deletes all posts, likes and comments so you can re-test generation. Continue?"
        m["paldebug.examples"] = "Review example library (bundled)"
        // The single %d is a character count, as in "840 chars".
        m["paldebug.examples.chars"] = "%d chars"
        m["paldebug.examples.empty"] = "not active"
        // The 200-character threshold and the folder path are prose only. This table enforces
        // neither.
        m["paldebug.examples.hint"] =
            "Put examples in PalCircle/ReviewExamples/ (one txt per pal) and rebuild. Files under 200 chars are ignored."
        m["palcircle.compose.title"] = "Say Something"
        m["palcircle.compose.mode.update"] = "Share"
        m["palcircle.compose.mode.review"] = "Request review"
        m["palcircle.compose.placeholder"] = "What's on your mind — reading or otherwise"
        m["palcircle.compose.pick_book"] = "Attach a book (optional)"
        m["palcircle.compose.pick_book.required"] = "Pick a book"
        m["palcircle.compose.review.pal"] = "Who writes it"
        m["palcircle.compose.review.type.long"] = "Long review"
        m["palcircle.compose.review.type.series"] = "Series review"
        m["palcircle.compose.review.hint"] =
            "If the book's full text is in your local library, real excerpts are attached (RAG) so the review can quote the original."
        m["palcircle.compose.submit.update"] = "Post"
        m["palcircle.compose.submit.review"] = "Send request"
        m["palcircle.compose.search"] = "Search title or author…"
        m["palcircle.compose.section.local"] = "Local shelf (full text available)"
        m["palcircle.compose.section.imported"] = "Imported shelf"
        m["palcircle.preparing"] = "Reviewing your shelf…"
        m["palcircle.post.expand"] = "Show more"
        m["palcircle.post.collapse"] = "Collapse"
        m["addbook.title"] = "Add a Book"
        m["addbook.name"] = "Title (required)"
        m["addbook.name.placeholder"] = "e.g. The Brothers Karamazov"
        m["addbook.author"] = "Author / publisher (optional)"
        m["addbook.author.placeholder"] = "e.g. Dostoevsky / Penguin"
        m["addbook.status"] = "Status"
        m["addbook.rating"] = "My rating (optional)"
        m["addbook.comment"] = "Short review (optional, pals will tacitly know it)"
        m["addbook.save"] = "Add to shelf"
        m["tab.catalog"] = "Library"
        m["lib.title"] = "Library"
        // "%d books" is also stored under library.count.books. These are two keys with identical
        // text.
        m["lib.count"] = "%d books"
        m["lib.empty"] = "Your library is empty — import your Douban shelf or add a book with the + button."
        m["lib.filter.favorite"] = "Favorites"
        m["lib.filter.shelfed"] = "On device"
        m["lib.filter.resourced"] = "In sources"
        m["lib.source.douban"] = "Douban import"
        m["lib.source.manual"] = "Manual"
        m["lib.source.shelf"] = "Shelf"
        m["lib.source.resource"] = "Source"
        m["lib.detail.ratings"] = "Ratings"
        m["lib.detail.douban"] = "Douban score"
        m["lib.detail.mine"] = "My rating"
        m["lib.detail.palrate.action"] = "Ask pals to rate"
        m["lib.detail.palrate.working"] = "Pals are reading…"
        m["lib.detail.palrate.abstain"] = "abstained"
        m["lib.detail.status"] = "Status"
        m["lib.detail.status.none"] = "Unmarked"
        m["lib.detail.comment"] = "My review"
        m["lib.detail.comment.save"] = "Save & post to circle"
        m["lib.detail.comment.saved"] = "Saved — visible in circle"
        // The review count is substituted inside parentheses: 4 gives "Pal reviews (4)".
        m["lib.detail.reviews"] = "Pal reviews (%d)"
        m["lib.detail.reviews.empty"] =
            "No one has talked about this book yet — wake up the circle or request a review."
        m["browser.catalog.import"] = "Add folder to Library"
        m["browser.catalog.done"] = "%d added"
        m["catalog.stage.scan"] = "Scanning… %d books"
        // The stage texts put the number done first and the total second, as in "Resolving titles…
        // 7/20".
        m["catalog.stage.naming"] = "Resolving titles… %d/%d"
        m["lib.refresh.scores"] = "Fetching Douban scores… %d/%d"
        // lib.refresh.matching and catalog.stage.douban below hold identical wording under
        // different keys.
        m["lib.refresh.matching"] = "Matching Douban… %d/%d"
        m["lib.filter.needs_review"] = "Needs review"
        m["catalog.stage.douban"] = "Matching Douban… %d/%d"
        m["libstats.clear_resource"] = "Clear source entries (for re-import)"
        m["libstats.clear_resource.confirm"] = "Removes all source-catalog entries (Douban/manual/device books unaffected). Continue?"
        m["editbook.title"] = "Fix Title & Metadata"
        m["editbook.name"] = "Correct title (as on Douban)"
        m["editbook.author"] = "Author (optional)"
        m["editbook.hint"] =
            "Searches Douban by this title and lets you confirm the right entry; picking one replaces the canonical title, cover and score."
        m["editbook.match"] = "Search Douban entries"
        m["editbook.searching"] = "Searching…"
        m["editbook.pick"] = "Pick the correct entry:"
        // The escaped \" sequences put literal quote marks around the substituted title in the
        // displayed text.
        m["editbook.matched"] = "Matched Douban entry \"%@\""
        m["editbook.nomatch"] = "No Douban results — try a different spelling, or save the title only."
        m["editbook.saveonly"] = "Skip matching, save title only"
        m["editbook.savedonly"] = "Title saved as entered."
        m["lib.filter.domain"] = "Domain"
        m["lib.filter.domain.all"] = "All domains"
        m["lib.sort.recent"] = "Recent"
        m["lib.sort.title"] = "By title"
        m["lib.sort.score"] = "By Douban score"
        m["palcircle.filter.all"] = "Everyone"
        m["palcircle.filter.mine"] = "Only me"
        m["palcircle.filter.empty"] = "No posts from them yet"
        // The limit of 100 is fixed wording. It is not applied anywhere in this table.
        m["llmlog.title"] = "Call Log (last 100)"
        m["llmlog.empty"] = "No calls recorded yet"
        m["llmlog.clear"] = "Clear"
        m["llmlog.system"] = "System prompt"
        m["llmlog.user"] = "User prompt"
        m["llmlog.output"] = "Output"
        m["llmlog.error"] = "Failed"
        m["lib.filter.deleted"] = "Deleted"
        m["lib.detail.delete"] = "Delete from library"
        // This is a long single-line value with no format markers, so it is shown exactly as
        // stored.
        m["lib.detail.delete.confirm"] = "Moves to the deleted list: hidden, excluded from pal posts, and future syncs won't re-add it. Reviews and ratings are kept; restorable anytime. Continue?"
        m["lib.detail.deleted.banner"] = "Deleted — excluded from sync and pal posts"
        m["lib.detail.restore"] = "Restore"
        m["settings.translation.engine"] = "Translation engine"
        m["settings.translation.engine.google"] = "Google (fast)"
        m["settings.translation.engine.llm"] = "LLM (best quality)"
        m["settings.translation.engine.llm.unconfigured"] = "LLM (model service not set)"
        m["lib.detail.import.scanned"] =
            "Imported. Note: this PDF is a scan with no text layer — pals cannot read it (no read-aloud or excerpts either)."
        m["lib.detail.import"] = "Download to shelf"
        m["lib.detail.import.busy"] = "Downloading…"
        m["lib.detail.import.done"] = "Downloaded"
        m["lib.detail.read_now"] = "Start reading"
        m["lib.detail.goodreads"] = "Goodreads"
        m["lib.detail.coreading"] = "Co-reading notes"
        m["lib.detail.coreading.count"] = "%d messages"
        m["lib.detail.coreading.open"] = "Continue"
        m["reader.highlight.action"] = "Highlight"
        m["coreading.action"] = "Chat with Pal"
        m["reader.menu.pal"] = "Pal"
    }

    /**
     * Third slice: co-reading and voice input, the appreciation podcast with its setup, study,
     * episode, audio and playback stages, the now-playing timer, onboarding steps and
     * notifications. It only adds entries to the map it receives.
     */
    private fun put2(m: HashMap<String, String>) {
        // The %@ sits inside escaped quotes, so the book title appears quoted in the subtitle.
        m["coreading.subtitle"] = "Reading \"%@\" together"
        m["coreading.pick.title"] = "Pick a reading companion"
        m["coreading.pick.hint"] =
            "One pal accompanies you through this book — all chats about it are with them. Switch anytime; history is kept."
        m["coreading.pick.recommended"] = "Suggested"
        m["coreading.change.companion"] = "Change companion"
        m["coreading.empty.hint"] =
            "Say what's on your mind — or highlight a passage in the text to start."
        m["coreading.input.placeholder"] = "Say something…"
        m["coreading.voice.hold"] = "Hold to talk"
        m["coreading.voice.release"] = "Release to send"
        m["coreading.voice.denied"] =
            "Microphone and speech recognition permissions are needed — enable them in Settings."
        m["coreading.voice.unavailable"] = "Speech recognition unavailable — try again later or switch to keyboard."
        m["deepdive.title"] = "AI Appreciation"
        m["deepdive.demo.episode.title"] = "Sample · Call to Arms"
        m["palcircle.demo.badge"] = "Demo"
        m["palcircle.voice.label"] = "Podcast voice"
        // This value is not in English even though it sits in the English table. It carries one %@
        // for a name and is stored exactly as written.
        m["palcircle.voice.sample"] = "你好，我是%@。以后就由我来给你讲书了。"
        // Each voice.* label is plain display text. Nothing in this table links a label to an
        // actual speech voice.
        m["voice.yunjian"] = "Yunjian · calm male"
        m["voice.yunyang"] = "Yunyang · broadcast male"
        m["voice.yunxi"] = "Yunxi · crisp male"
        m["voice.yunxia"] = "Yunxia · youthful"
        m["voice.xiaoxiao"] = "Xiaoxiao · warm female"
        m["voice.xiaoyi"] = "Xiaoyi · sweet female"
        m["lib.detail.deepdive"] = "AI Appreciation"
        m["lib.detail.deepdive.hint"] = "Pals study the whole book, then podcast it: recommend / appreciate / duo / digest"
        // The numbers are chapters done, then total chapters. For example, 5 and 24 give "Studying
        // 5/24 chapters".
        m["lib.detail.deepdive.status.study"] = "Studying %d/%d chapters"
        m["lib.detail.deepdive.status.ready"] = "%d episodes ready · tap for more"
        m["deepdive.setup.title"] = "Appreciate: \"%@\""
        m["deepdive.setup.body"] =
            "The host studies the entire book first (chapter notes + skeleton + stance), then podcasts it in the format you pick: recommend for newcomers, appreciation for readers, digest for the time-poor."
        m["deepdive.setup.hosts"] = "Pick two hosts (disagreement makes it fun)"
        m["deepdive.setup.host_solo"] = "Pick one host"
        m["deepdive.setup.style"] = "Pick a format"
        m["deepdive.style.chapter"] = "Duo appreciation"
        m["deepdive.style.chapter.desc"] = "Two hosts in conversation — literary appreciation with real disagreement, for readers."
        m["deepdive.style.recommend"] = "Recommend (first read)"
        m["deepdive.style.recommend.desc"] = "One host, for those who haven't read it — a hook-first pitch that makes you want to."
        m["deepdive.style.appreciate"] = "Appreciation (re-read)"
        m["deepdive.style.appreciate.desc"] = "One host, for those who have read it — literary appreciation that reveals the craft."
        m["deepdive.style.digest"] = "Digest"
        m["deepdive.style.digest.desc"] = "One host tells the whole book in ~15-minute installments, split by chapters."
        // The three markers come in order: part number, part count, then a text starting point.
        // For example, 2, 5 and a chapter title give "Generate part 2/5 (from <title>)".
        m["deepdive.digest.next"] = "Generate part %d/%d (from %@)"
        m["deepdive.digest.badge"] = "Part %d"
        m["deepdive.digest.progress"] = "%d of %d parts"
        // An integer comes first and a text value second, so the order is the reverse of the
        // markers in deepdive.digest.next.
        m["deepdive.digest.episode.title"] = "Part %d · from %@"
        m["deepdive.special.badge"] = "Special"
        m["deepdive.solo.generate"] = "Generate the talk"
        m["deepdive.setup.cost"] =
            "Studying the whole book is a one-time heavy job: one call per chapter — long books may take a while and many tokens. Interruptible and resumable."
        m["deepdive.setup.start"] = "Start studying the book"
        m["deepdive.stage.extract"] = "Extracting chapters…"
        m["deepdive.stage.notes"] = "Studying… %d/%d chapters"
        m["deepdive.stage.skeleton"] = "Distilling the book skeleton…"
        m["deepdive.stage.stance"] = "Writing %@'s stance…"
        m["deepdive.study.hint"] = "Study runs in the background — you can leave this page. It may pause when locked and resumes when you return."
        m["deepdive.resume.progress"] = "Study incomplete: %d/%d chapters done"
        m["deepdive.resume"] = "Resume study"
        m["deepdive.reset"] = "Reset appreciation"
        m["deepdive.reset.confirm"] = "Delete the study pack, all scripts and audio? This cannot be undone."
        // Two text values are joined by a multiplication sign, as in "A × B" for two host names.
        m["deepdive.hosts.line"] = "%@ × %@"
        // Episodes come first and chapters second, e.g. "3 episodes / 12 chapters".
        m["deepdive.episodes.count"] = "%d episodes / %d chapters"
        m["deepdive.episode.number"] = "Ep. %d"
        m["deepdive.episode.next"] = "Next episode: Ep. %d · %@"
        m["deepdive.episode.generating"] = "Writing the script… (a minute or two)"
        // The emoji is an ordinary character stored inside the string.
        m["deepdive.episodes.finished"] = "The book is complete — thanks for listening 🎉"
        m["deepdive.episode.meta"] = "%d chars · ~15 min"
        m["deepdive.audio.build"] = "Synthesize audio (two voices)"
        m["deepdive.audio.busy"] = "Synthesizing…"
        m["deepdive.audio.progress"] = "Synthesizing… %d/%d parts"
        m["deepdive.audio.play"] = "Play"
        m["deepdive.audio.pause"] = "Pause"
        m["deepdive.play.preparing"] = "Synthesizing the opening…"
        // The count of ready parts comes before the total, e.g. "Streaming — 4/9 parts ready".
        m["deepdive.play.buffer"] = "Streaming — %d/%d parts ready"
        m["deepdive.play.partial"] = "%d parts failed and were skipped"
        m["nowplaying.tts.subtitle"] = "Reading aloud"
        m["nowplaying.timer"] = "Timer"
        m["nowplaying.timer.off"] = "Timer off"
        // nowplaying.timer.min and nowplaying.timer.left each take a single minute count, as in
        // "Stop in 30 min" and "12 min left".
        m["nowplaying.timer.min"] = "Stop in %d min"
        m["nowplaying.timer.left"] = "%d min left"
        m["deepdive.panorama.title"] = "Book Panorama"
        m["deepdive.panorama.next"] = "Generate the Book Panorama (special)"
        m["deepdive.episode.regenerate"] = "Regenerate this episode"
        // Only the episode number is substituted. The panorama has its own regeneration title in
        // deepdive.regen.title.panorama.
        m["deepdive.regen.title"] = "Regenerate Ep. %d"
        m["deepdive.regen.hint"] =
            "Optionally add production notes for this episode — e.g. more on a character, less plot recap, sharper tone, more quotes. They're injected as high-priority instructions."
        m["deepdive.regen.placeholder"] = "Extra instructions (leave empty to rewrite as-is)"
        m["deepdive.regen.start"] = "Regenerate now"
        m["onboard.next"] = "Next"
        m["onboard.skip"] = "Skip"
        m["onboard.welcome.title"] = "Aya AIPal"
        m["onboard.welcome.body"] =
            "A handful of AI reading friends who follow your books, post, write reviews, and chat with you. Reading is no longer a solo act."
        m["onboard.welcome.point1"] = "Pal circle: friends read, post, and argue about books"
        m["onboard.welcome.point2"] = "Co-reading: hit a moving passage, say a word to a pal"
        m["onboard.welcome.point3"] = "AI appreciation: pals turn a book into a podcast"
        m["onboard.llm.title"] = "Connect your LLM"
        m["onboard.llm.body"] =
            "The pal circle, co-reading and appreciation all run on your own model (OpenAI-compatible, e.g. DeepSeek). Enter the base URL, model and key."
        m["onboard.llm.skip_hint"] = "You can skip and set it later under Me → AI pal data. Pal features won't work without it."
        m["onboard.pal.title"] = "Pick your pals"
        m["onboard.pal.body"] = "They'll read your shelf, post, rate books, and co-read with you. Add or remove anytime — relationships never reset."
        m["onboard.start.title"] = "You're set"
        m["onboard.start.body"] = "The more they know your books, the better they talk. Bring your books in first — import a Douban list, or add manually."
        m["onboard.start.import"] = "Import from Douban"
        m["onboard.start.browse"] = "Just look around"
        // The book title is substituted between escaped quotes, as in other notification and
        // subtitle texts.
        m["deepdive.notif.ready.title"] = "Appreciation ready: \"%@\""
        m["deepdive.notif.ready.body"] = "Both hosts finished the book — time to listen."
        m["palcircle.notif.review.title"] = "%@ finished your commission"
        m["palcircle.notif.review.body"] = "A long review of \"%@\", as requested."
        m["deepdive.panorama.badge"] = "Panorama"
        m["deepdive.regen.title.panorama"] = "Regenerate the Book Panorama"
        m["deepdive.reconfigure"] = "Format / hosts"
        m["deepdive.reconfigure.hint"] =
            "Changing the format or hosts clears generated episodes (the study pack — chapter notes and book skeleton — is kept), then rebuilds stances for the new setup."
        m["deepdive.reconfigure.confirm"] = "Apply & rebuild"
        m["deepdive.change.hosts"] = "Change hosts"
        // This long value is kept on one source line, unlike the wrapped values nearby. The layout
        // of the source has no effect on the stored text.
        m["deepdive.change.hosts.hint"] = "Switching hosts clears all generated episodes (the study pack — chapter notes and book skeleton — is kept, no re-study needed), then rebuilds the two new hosts' stances and re-generates episodes. Pick two."
        m["deepdive.change.hosts.confirm"] = "Switch hosts & rebuild stances"
        m["deepdive.error.nochapters"] = "No chapters recognized (possibly not a standard EPUB)."
        m["deepdive.error.noshelf"] = "This book isn't on the device shelf — download it first."
        m["deepdive.error.epubonly"] = "Only EPUB is supported for now (TXT/PDF later)."
        m["deepdive.error.script"] = "Script generation failed or incomplete — try again."
        m["deepdive.error.audio"] = "Audio synthesis failed — check the network and retry."
        m["lib.detail.archive"] = "Archive to source"
        m["lib.detail.archive.busy"] = "Archiving…"
        m["lib.detail.archive.confirm"] = "Upload to the archive folder and delete the local file (deleted only after a successful upload). Continue?"
        m["lib.detail.archive.failed"] = "Archive upload failed; the local file is untouched."
    }

    /**
     * Fourth slice: archiving and transfer, recommendations, reading stats, loading, the
     * translation cache, network and support settings, language names, import and open errors, the
     * terms summary, library list states, context menus, reader controls and page translation. It
     * shares the in-place contract of the other populators.
     */
    private fun put3(m: HashMap<String, String>) {
        m["lib.detail.transfer.badref"] = "Source reference is unreadable — re-import this folder from Sources."
        m["settings.archive"] = "Archive folder"
        m["settings.archive.hint"] = "Where shelf books go when archived (WebDAV)"
        m["archiveconf.title"] = "Archive Folder"
        m["archiveconf.server"] = "WebDAV server"
        m["archiveconf.path"] = "Path (relative to server root)"
        m["archiveconf.save"] = "Save"
        m["archiveconf.noserver"] = "No WebDAV server available — add one in Me → Sources first, then configure the archive folder."
        m["palcircle.recommend.badge"] = "recommends"
        m["palcircle.recommend.add"] = "Want to read"
        m["palcircle.recommend.added"] = "On wishlist"
        m["libstats.title"] = "Reading Stats"
        m["libstats.export"] = "Export Markdown"
        m["libstats.total"] = "Books"
        m["libstats.this_year"] = "Read this year"
        m["libstats.domains"] = "By domain"
        m["libstats.ratings"] = "My ratings"
        m["open.loading.title"] = "Loading…"
        m["open.loading.hint"] = "First open builds a page index; later opens are faster"
        m["reader.translate.pdf.badge"] = "Page %d translation"
        // "Collapse" is also the value of palcircle.post.collapse. The two keys are independent.
        m["reader.translate.pdf.collapse"] = "Collapse"
        m["settings.translation.clear_cache"] = "Clear Translation Cache"
        m["settings.translation.clear_cache.confirm"] = "Clear Cache"
        m["settings.translation.clear_cache.message"] = "This deletes cached chapter and PDF page translations. They will need to be translated again next time."
        m["settings.translation.clear_cache.success"] = "Translation cache cleared"
        m["settings.network"] = "Network"
        m["settings.network.status"] = "Status"
        m["settings.network.recheck"] = "Recheck"
        m["settings.network.status.checking"] = "Checking..."
        m["settings.network.status.available"] = "Available"
        m["settings.network.status.no_network"] = "No network"
        m["settings.support"] = "Support"
        m["settings.support.contact"] = "Contact Us"
        // These language names are general labels. The names used for translation targets are
        // stored separately under reader.translate.lang.*.
        m["language.zh"] = "Chinese"
        m["language.en"] = "English"
        m["file.pick.failed"] = "File selection failed: "
        m["import.method.title"] = "Add Book"
        m["import.method.files"] = "Choose from Files"
        m["import.failed"] = "Import failed: "
        m["open.failed"] = "Open failed: "
        m["import.progress"] = "Importing books..."
        m["open.progress"] = "Opening book..."
        m["library.empty"] = "No books yet"
        m["library.empty.desc"] = "Tap + to import an EPUB"
        m["favorite.empty"] = "No favorites yet"
        m["favorite.empty.desc"] = "Favorite books from Library"
        m["alert.title"] = "Notice"
        m["alert.ok"] = "OK"
        m["alert.open.settings"] = "Open Settings"
        m["terms.accept"] = "Accept and Continue"
        m["terms.decline"] = "Decline"
        m["terms.title"] = "Terms of Service"
        // This is a fixed literal and is not derived from any build or file metadata. It changes
        // only when edited here.
        m["terms.last_updated"] = "Last Updated: March 9, 2026"
        m["terms.tagline"] = "Read · Translate · Listen"
        m["terms.summary.title"] = "Terms & Privacy Summary"
        // Each summary title ends with a period and a space, so it reads correctly when its
        // matching .body value follows directly. Every title and body pair shares a key prefix.
        m["terms.summary.online.title"] = "Online services. "
        m["terms.summary.online.body"] =
            "Whole-chapter translation and neural read-aloud run over the network; the selected chapter text is sent to translation and speech services for processing."
        m["terms.summary.local.title"] = "Local storage. "
        m["terms.summary.local.body"] =
            "Book files, reading progress and translation cache stay only on your device and can be cleared anytime in Settings."
        m["terms.summary.noaccount.title"] = "No account. "
        m["terms.summary.noaccount.body"] =
            "No sign-up required; we do not collect your identity or reading habits."
        m["terms.summary.copyright.title"] = "Copyright. "
        m["terms.summary.copyright.body"] = "Please import only book files you are legally entitled to use."
        m["terms.full_heading"] = "Full Terms"
        m["terms.scroll_hint"] = "Scroll to read the full text"
        m["terms.decline.toast"] = "You must accept the terms to use Aya Reader"
        m["book.unknown.author"] = "Unknown author"
        // %% is the printf escape for a literal percent sign, so formatting with 42 gives "Read
        // 42%". A single % would instead be read as the start of a conversion.
        m["book.progress.format"] = "Read %d%%"
        m["book.progress.none"] = "Not started"
        m["library.count.books"] = "%d books"
        m["library.count.favorites"] = "%d favorited"
        m["library.sample.badge"] = "Sample"
        m["library.onboarding.title"] = "Your shelf is still quiet"
        // \n embeds a line break, so the text shows on two lines wherever the view renders
        // newlines.
        m["library.onboarding.desc"] = "Import your first book from Files.\nEPUB, PDF and TXT are supported."
        m["library.onboarding.import"] = "Import Books"
        m["library.onboarding.hint"] = "Or start with the built-in sample book"
        m["menu.favorite"] = "Favorite"
        m["menu.unfavorite"] = "Unfavorite"
        m["menu.delete"] = "Delete"
        m["reader.open.failed"] = "Reader initialization failed"
        m["reader.toc"] = "Table of Contents"
        m["reader.close"] = "Close"
        m["reader.speed.title"] = "Playback Speed"
        // %.1f prints one decimal place, so 1.5 becomes "1.5x" and 2 becomes "2.0x".
        m["reader.speed.format"] = "%.1fx"
        m["reader.timer.title"] = "Sleep Timer"
        m["reader.timer.set"] = "Set Timer"
        // The %@ takes a ready-made duration string rather than a number.
        m["reader.timer.close.after"] = "Stop playback in %@"
        m["reader.timer.off"] = "Timer Off"
        m["reader.timer.remaining"] = "Remaining"
        m["reader.timer.sleep"] = "Sleep Timer"
        m["reader.timer.off.option"] = "Off"

        m["reader.timer.minutes"] = "%d min"
        m["reader.speed.section"] = "Read-Aloud Speed"
        m["reader.menu.translate"] = "Translate"
        m["reader.menu.tts"] = "Listen"
        m["reader.menu.speed"] = "Speed"
        m["reader.menu.timer"] = "Timer"
        m["reader.menu.fontsize"] = "Font"
        m["reader.toc.chapters"] = "%d chapters"
        // The current page comes first and the page count second. For example, 12 and 300 give
        // "Page 12 of 300".
        m["reader.progress.pages"] = "Page %d of %d"
        m["reader.follow.read_here"] = "Read From Here"
        m["reader.follow.current"] = "Back to Reading Position"
        m["reader.translate.page"] = "Translate This Page"
        m["reader.translate.failed"] = "Translation failed: "
        m["reader.translate.empty"] = "No translatable text found on this page"
        m["reader.translate.timeout"] = "Translation timed out. Please try again."
        m["reader.translate.retry"] = "Retry Translation"
        m["reader.translate.summary.success"] = "Translation completed successfully for %d segments."
        // Three integers in the order succeeded, failed, total. For example, 8, 2 and 10 give
        // "succeeded for 8 segments and failed for 2 segments, out of 10 total".
        m["reader.translate.summary.partial"] =
            "Chunked translation succeeded for %d segments and failed for %d segments, out of %d total."
        m["reader.translate.summary.reason.timeout"] = "Some chunks timed out. Retry is recommended."
        m["reader.translate.summary.reason.incomplete"] = "Some chunks are still missing. Retry is recommended."
        m["reader.translate.summary.reason.retry"] = "Some chunks failed. Retry is recommended."
        m["reader.translate.progress.title"] = "Translating"
        // The result is the number followed by a literal percent sign: 75 gives "75%".
        m["reader.translate.progress.percent"] = "%d%%"
        m["reader.translate.progress.detail"] = "%d / %d segments completed"
        m["reader.translate.pdf.page_title"] = "Page %d Translation"
        m["reader.translate.pdf.loading"] = "Translating current page"
        // The reader.timer.*m presets are split: 5, 10 and 15 minutes are here, while 30 and 60
        // are at the start of put4. A search for all presets has to cover both populators.
        m["reader.timer.5m"] = "Stop in 5 min"
        m["reader.timer.10m"] = "Stop in 10 min"
        m["reader.timer.15m"] = "Stop in 15 min"
    }

    /**
     * Fifth slice: the remaining timer presets, network and read-aloud recovery messages,
     * reading-position follow, progressive translation status, shared actions, import errors, TXT
     * contents labels, and the sources area with its add and sign-in forms. It only writes into
     * the shared map.
     */
    private fun put4(m: HashMap<String, String>) {
        m["reader.timer.30m"] = "Stop in 30 min"
        m["reader.timer.60m"] = "Stop in 60 min"
        m["network.issue.no_network"] = "No available network detected. Check this app's WLAN & Cellular Data setting in iOS Settings."
        m["action.cancel"] = "Cancel"
        // The trailing colon and space leave room for the playback error detail to be appended.
        m["reader.tts.error_prefix"] = "TTS playback failed: "
        m["reader.tts.recovery.title"] = "Speech recovery in progress"
        m["reader.tts.recovery.long"] = "Recovery is taking longer than expected. Check the network or tap Cancel."
        m["reader.tts.recovery.retrying"] = "Retrying the current sentence"
        m["reader.tts.recovery.restarting"] = "Restarting speech producer"
        m["reader.tts.mini.playing"] = "Playing"
        m["reader.tts.mini.playing_translation"] = "Playing · Translation"
        m["reader.tts.mini.paused"] = "Paused"
        // reader.tts.mini.timer_remaining and the paused variant on the next line each take one
        // preformatted remaining-time string.
        m["reader.tts.mini.timer_remaining"] = "Sleep %@"
        m["reader.tts.mini.timer_paused"] = "Sleep paused %@"
        m["reader.tts.recovery.waiting"] = "Retrying, please wait"
        m["reader.tts.recovery.subtitle"] = "Will resume from this sentence once the network recovers"
        m["reader.tts.interrupted.title"] = "Read aloud paused"
        m["reader.tts.interrupted.subtitle"] = "Interrupted by a call or other audio · tap Resume"
        m["reader.follow.left_position"] = "Left the reading position"
        // This value differs from reader.follow.left_position only by the appended page number.
        // The caller picks which key to use.
        m["reader.follow.left_position_page"] = "Left the reading position (page %d)"
        m["reader.follow.jump_back"] = "Jump Back"
        m["reader.follow.read_here_short"] = "Read This Page"
        m["reader.translate.progress.segments"] = "Translating · %d/%d"
        m["reader.translate.progress.hint"] = "Translated paragraphs appear instantly; keep reading"
        m["reader.translate.badge.prefix"] = "Translation"
        m["reader.translate.badge.partial"] = "Translation · Partial"
        m["reader.translate.badge.back"] = "Show Original"
        // The completed count comes first and the total second, as in "Queued · translating 3/10".
        m["reader.translate.queued.status"] = "Queued · translating %d/%d"
        m["reader.translate.queued.title"] = "Queued"
        m["reader.translate.queued.hint"] = "Starts automatically after the current one; read the original meanwhile"
        m["reader.translate.queued.cancel"] = "Cancel"
        m["reader.translate.lang.zh"] = "Simplified Chinese"
        m["reader.translate.lang.en"] = "English"
        m["action.resume"] = "Resume"
        m["action.stop"] = "Stop"
        m["action.retry"] = "Retry"
        m["pdf.tts.unsupported"] = "This PDF does not support read aloud"
        m["pdf.page.format"] = "Page %d"
        // The listed extensions are prose only. Nothing here checks file types.
        m["error.unsupported_import_types"] = "Only .epub, .txt, and .pdf files are supported"
        m["error.documents_directory_unavailable"] = "Unable to access local documents directory"
        m["error.imported_file_invalid"] = "Imported file is invalid"
        // Each error.epub.* message takes one text value, such as a path or an underlying error
        // description, after the colon.
        m["error.epub.invalid_file_url"] = "Invalid local file URL: %@"
        m["error.epub.file_not_found"] = "EPUB file not found: %@"
        m["error.epub.asset_retrieve_failed"] = "Failed to retrieve EPUB asset: %@"
        m["error.epub.parse_failed"] = "Failed to parse EPUB: %@"
        m["error.txt.invalid_file"] = "Invalid TXT file"
        m["error.txt.empty_text"] = "TXT file contains no usable text"
        m["txt.toc.preamble"] = "Preface"
        // The single %d numbers the section, so 3 gives "Part 3".
        m["txt.toc.part"] = "Part %d"
        m["tab.resources"] = "Sources"
        m["resources.title"] = "Sources"
        m["resources.count"] = "%d sources"
        m["resources.invalid_server"] = "This server address is invalid. Remove it and add again."
        m["resources.dropbox.title"] = "My Dropbox"
        m["resources.dropbox.connected"] = "Dropbox · Connected"
        m["resources.quark.title"] = "My Quark Drive"
        m["resources.quark.connected"] = "Quark · Signed in"
        m["resources.hint.title"] = "Connect SMB / WebDAV / Dropbox"
        // The two hint titles differ only by one extra source name. Which one is shown is decided
        // where the keys are looked up.
        m["resources.hint.title.quark"] = "Connect SMB / WebDAV / Dropbox / Quark"
        m["resources.hint.subtitle"] = "Bring books from your NAS or cloud, download to add to Library"
        m["resources.add.more"] = "Add a source"
        // The resources.status.* labels cover the unchecked, checking, connected, offline and
        // expired states. Each is a separate key.
        m["resources.status.unknown"] = "Not checked"
        m["resources.status.checking"] = "Checking…"
        m["resources.status.online"] = "Connected"
        m["resources.status.offline"] = "Offline"
        m["resources.status.expired"] = "Session expired · tap to sign in"
        m["resources.rename.title"] = "Rename Source"
        m["resources.rename.field"] = "Name"
        m["resources.picker.title"] = "Add Source"
        m["resources.picker.subtitle"] = "Choose a source type to connect"
        m["resources.type.smb.title"] = "SMB Share"
        m["resources.type.smb.subtitle"] = "NAS or shared drive on your LAN"
        m["resources.type.webdav.title"] = "WebDAV"
        m["resources.type.webdav.subtitle"] = "Synology / Nextcloud and others"
        m["resources.type.dropbox.title"] = "Dropbox"
        m["resources.type.dropbox.subtitle"] = "Sign in to browse cloud books"
        m["resources.type.quark.title"] = "Quark Drive"
        m["resources.type.quark.subtitle"] = "Sign in to browse cloud books"
        m["menu.rename"] = "Rename"
        m["menu.remove"] = "Remove Source"
        m["menu.relogin"] = "Sign in again"
        m["menu.logout"] = "Sign out"
        // "Save" is also stored under palcircle.config.save, palcircle.members.save and
        // archiveconf.save. Each copy is edited independently.
        m["action.save"] = "Save"
        m["action.done"] = "Done"
        m["smb.add.title"] = "Add SMB"
        m["smb.discovered"] = "Discovered Servers"
        m["smb.scanning"] = "Searching for SMB servers on your LAN…"
        m["smb.notfound"] = "None found, enter manually"
        m["smb.section.server"] = "Server"
        m["smb.section.account"] = "Account"
        m["smb.field.name"] = "Name (optional)"
        // The example host in this field label is display text only. No validation happens in this
        // table.
        m["smb.field.host"] = "Host (192.168.1.10 or nas.local)"
        m["smb.field.share"] = "Share (optional)"
        m["smb.field.username"] = "Username (optional, anonymous)"
        m["smb.field.password"] = "Password"
        m["smb.save"] = "Save & Connect"
        m["smb.footer"] = "The password is stored only in the device keychain and never uploaded. Tap the card to browse after saving."
        m["webdav.add.title"] = "Add WebDAV"
        m["webdav.field.name"] = "Name (optional)"
        m["webdav.field.address"] = "Address (https://host:5006/dav/)"
        // The defaulting rule described here is prose. The table itself does not apply it.
        m["webdav.footer.address"] = "Enter the full WebDAV root URL. Without http(s):// it defaults to https."
        m["webdav.test"] = "Test Connection"
        m["webdav.testing"] = "Testing…"
        m["webdav.test.ok"] = "Connected. You can save."
        m["webdav.test.auth"] = "Wrong username or password."
        m["webdav.test.fail"] = "Cannot connect. Check the address and server."
        m["webdav.save"] = "Save & Connect"
        m["webdav.footer.save"] = "The password is stored only in the device keychain and never uploaded."
        m["dropbox.connect.title"] = "Connect Dropbox"
        m["dropbox.connected.title"] = "Dropbox Connected"
        m["dropbox.connected.hint"] = "Back to Sources to browse cloud books."
        // This description is display text only. The permissions it describes are not configured
        // here.
        m["dropbox.connect.desc"] = "Opens Dropbox's official sign-in page. Your password is handled by Dropbox, never by this app; read-only file access only."
        m["dropbox.login"] = "Sign in to Dropbox"
        m["dropbox.authorizing"] = "Authorizing…"
        m["quark.connected.title"] = "Quark Drive Connected"
        m["quark.connected.hint"] = "Back to Sources to browse cloud books."
        m["quark.login.title"] = "Sign in to Quark"
        m["quark.login.detected"] = "Sign-in detected"
        m["quark.login.prompt"] = "Complete Quark sign-in above"
        m["quark.cookie.login"] = "Sign in with Cookie"
    }

    /**
     * Last slice: cookie sign-in texts and the remote folder browser's loading, empty, search,
     * download and adding states. It is the final call in the initializer, so what it writes is
     * the last change made before the map is published.
     */
    private fun put5(m: HashMap<String, String>) {
        m["quark.cookie.hint"] = "Trouble signing in? Paste your Quark cookie instead"
        m["quark.cookie.field"] = "Paste Quark cookie"
        m["quark.cookie.confirm"] = "Sign in"
        // The cookie field names are literal text inside the message. Nothing here reads or checks
        // them.
        m["quark.cookie.message"] = "After signing in to pan.quark.cn in a desktop browser, copy the Cookie from the request headers in DevTools (must include __pus / __puus)."
        m["browser.loading"] = "Loading…"
        m["browser.empty"] = "No books or items here."
        // This message is more specific than browser.empty. Which one appears depends on the
        // caller.
        m["browser.smb.empty"] = "Nothing here, or the connection failed (check the address, credentials, or that SMB is enabled)."
        m["browser.search"] = "Search this folder"
        m["browser.download.failed"] = "Download failed: "
        m["browser.downloading"] = "Downloading…"
        // This is the last entry written before the initializer returns the filled map.
        m["browser.importing"] = "Adding to Library…"
    }

}
