/*
 * Holds the app's Chinese display text as a map from dotted keys to strings, built once on the
 * first read of table. The lazy initializer creates one HashMap and passes it through put0 to put5
 * in turn. Each of those functions only inserts fixed pairs. The filled map is then handed out
 * typed as a read-only Map. Many values are format templates using %d, %@, %% or %.1f markers, and
 * callers must supply arguments in the order and type those markers appear.
 */
package com.melretor.aipal.i18n

import java.util.HashMap

/** Chinese string table. */
object StringsZh {
    /**
     * Built on first access through Kotlin's lazy, whose default mode is synchronized, so
     * concurrent first reads run the initializer once and all see the same map. Typed as Map so
     * callers get no put methods, although the object behind it is the HashMap filled below.
     * Map.get on a key not set in put0 to put5 returns null, so any fallback for missing text is
     * up to the reader.
     */
    val table: Map<String, String> by lazy {
        // With an initial capacity of 1222, HashMap rounds its table up to the next power of two,
        // 2048 buckets, with a resize threshold of 2048 × 0.75 = 1536 entries. The entries below
        // stay well under that, so filling never rehashes. Going past 1536 keys would only cost
        // one resize.
        val m = HashMap<String, String>(1222)
        // The six fillers write into the same map in this order. HashMap assignment replaces an
        // existing value, so if a key were set in two of them, the later call would win. A new
        // entry can go in any filler. Keeping each function moderate in size keeps it within the
        // JVM's 64 KB bytecode limit per method.
        put0(m); put1(m); put2(m); put3(m); put4(m); put5(m)
        // The lambda's last expression is its result, so this m is what table holds. Nothing in
        // this object writes to the map after this point.
        m
    }

    /**
     * Fills the first block: tab and navigation labels, settings rows, the reading-list import
     * screens and shelf list, the circle feed, model-service setup, member management and the
     * prompt-debug page. Like the other fillers, it only inserts constant pairs and reads nothing,
     * so running it twice would just rewrite identical values.
     */
    private fun put0(m: HashMap<String, String>) {
        // m.put(k, v) and m[k] = v have the same effect here; the indexing form is Kotlin's set
        // operator on a mutable map, and it discards the previous value that put would return.
        m.put("tab.library", "书库")
        m["tab.favorite"] = "收藏"
        m["tab.settings"] = "设置"
        // The tab.* and nav.* keys carry the same three labels under separate keys, so tab-bar and
        // navigation wording can differ without affecting each other.
        m["nav.library"] = "书库"
        m["nav.favorite"] = "收藏"
        m["nav.settings"] = "设置"

        m["settings.placeholder"] = "暂未开放"
        // Settings page
        m["settings.language"] = "语言"
        m["settings.tts.voice"] = "朗读语音"
        m["settings.tts.voice.local"] = "本地语音（iOS）"
        m["settings.tts.voice.preview"] = "试听当前语音"
        m["settings.tts.voice.preview.failed"] = "试听失败："
        // Plain sentence used as spoken sample text. It has no markers, so no arguments are passed
        // when it is shown.
        m["settings.tts.voice.preview.sample"] = "你好，这是语音试听。"
        // The count in this sentence is literal text, not a %d marker, so it stays the same
        // however many voices are listed.
        m["settings.tts.voice.hint"] = "仅显示当前语言最常用的 5 种 EdgeTTS 语音"
        m["settings.tts.voice.online"] = "在线 · 神经语音"
        m["settings.tts.voice.offline"] = "本地 · 无需网络"
        m["settings.tts.voice.previewing"] = "试听中…"
        m["settings.reading"] = "阅读"
        m["settings.font.size"] = "字体大小"
        m["settings.font.size.current"] = "当前缩放"
        m["settings.font.body_size"] = "正文字号"
        m["settings.font.preview.text"] = "这是字体大小预览文本"
        m["settings.font.preview.sentence"] = "潮水退得很慢，船只斜倚在滩泥里。"
        m["settings.translation"] = "翻译"
        m["settings.translation.personal_names"] = "翻译人名"
        m["settings.translation.personal_names.hint"] = "关闭则人名保留原文拼写"
        m["settings.translation.place_names"] = "翻译地名"
        m["settings.translation.place_names.hint"] = "关闭则地名保留原文拼写"
        m["settings.storage"] = "存储"
        m["settings.storage.clear_cache.hint"] = "清空后需重新联网翻译 · 不影响书籍文件"
        m["settings.about"] = "关于"
        m["settings.about.version"] = "版本"
        m["settings.support.contact.value"] = "support.example"

        // AI 书友 section
        m["settings.pal.group"] = "AI 书友数据"
        m["settings.pal.douban"] = "导入豆瓣书单"
        m["settings.pal.douban.hint"] = "书单、评分与短评只保存在本机"

        // Douban import page
        m["douban.import.title"] = "豆瓣书单导入"
        m["douban.import.intro"] = "读取你的豆瓣公开书单（读过 / 在读 / 想读），包括评分、标记日期和短评，全部保存在本机。"
        m["douban.import.placeholder"] = "豆瓣用户名或主页链接"
        m["douban.import.start"] = "开始导入"
        m["douban.import.invalid_input"] = "无法识别，请输入豆瓣用户名或主页链接"
        m["douban.import.hint.public"] = "公开主页无需登录；若页面要求登录或验证，直接在网页里完成后点「继续」。"
        // Three markers in order: a %@ text value, then the page number and the running book count
        // as integers. For example, a label with 3 and 57 gives "… · 第 3 页 · 已获取 57 本".
        // java.util.Formatter has no %@ conversion, so whatever fills this template must replace
        // %@ itself rather than pass it to String.format.
        m["douban.import.progress"] = "%@ · 第 %d 页 · 已获取 %d 本"
        m["douban.status.read"] = "读过"
        m["douban.status.reading"] = "在读"
        m["douban.status.wish"] = "想读"
        // WebView fetch states
        m["douban.import.pause"] = "暂停"
        m["douban.import.resume"] = "继续"
        m["douban.import.retry"] = "重试"
        m["douban.import.blocked"] = "豆瓣要求登录或人机验证——请在下方页面完成后点「继续」"
        m["douban.import.error.parse"] = "页面解析失败"
        // Four integers in order: total, read, reading, wish. For example, 40, 25, 3 and 12 give
        // "共获取 40 本：读过 25 · 在读 3 · 想读 12".
        m["douban.import.finished.summary"] = "共获取 %d 本：读过 %d · 在读 %d · 想读 %d"
        m["douban.import.save"] = "保存到本地"
        // The first integer is newly added books and the second is updated ones; swapping them
        // swaps the meaning shown to the user.
        m["douban.import.saved"] = "已保存：新增 %d 本，更新 %d 本"
        m["douban.import.close"] = "关闭"
        m["douban.import.restart"] = "重新导入"
        m["douban.import.finished.comments"] = "其中带短评 %d 本"

        // imported shelf list
        m["settings.pal.imported"] = "已导入的书单"
        m["settings.pal.imported.hint"] = "查看书目、评分与短评"
        m["shelf.list.title"] = "已导入的书单"
        // Total count first, then the count of entries that have a short comment, for example "共
        // 120 本 · 带短评 18 本".
        m["shelf.list.stats"] = "共 %d 本 · 带短评 %d 本"
        m["shelf.list.empty"] = "还没有导入数据"
        m["shelf.list.filter.all"] = "全部"
        m["shelf.list.commented_only"] = "只看有短评"

        // MARK: four-tab shell
        m["tab.shelf"] = "书架"
        m["tab.palcircle"] = "书友圈"
        m["tab.me"] = "我"
        m["settings.library.group"] = "书库"
        m["settings.resources.hint"] = "本地 / NAS / WebDAV / Dropbox"

        // 书友圈
        m["palcircle.title"] = "书友圈"
        m["palcircle.empty.config.title"] = "先接上模型服务"
        m["palcircle.empty.config.body"] = "书友们需要一个模型通道才能开口。填入任意 OpenAI 兼容接口的地址、模型名和密钥即可。"
        m["palcircle.config.action"] = "配置模型服务"
        m["palcircle.empty.import.title"] = "圈子还没有素材"
        m["palcircle.empty.import.body"] = "先在「我 → AI 书友数据」导入你的豆瓣书单，书友们才知道该聊什么。"
        m["palcircle.empty.ready.title"] = "书友们已就位"
        m["palcircle.empty.ready.body"] = "他们读过你的书架，随时可以开聊。"
        m["palcircle.empty.generate"] = "让书友们聊起来"
        m["palcircle.generating"] = "有书友正在写动态…"
        m["palcircle.refresh.more"] = "再听他们聊十条"
        m["palcircle.daily_done"] = "今天圈子安静下来了，明天再来看看"
        m["palcircle.comment.placeholder"] = "说点什么…"
        m["palcircle.comment.me"] = "我"
        // One integer, the comment total, for example 7 gives "共 7 条评论".
        m["palcircle.comments.more"] = "共 %d 条评论"
        m["palcircle.replying"] = "对方正在输入…"
        m["palcircle.llm.not_configured"] = "尚未配置模型服务"
        m["palcircle.llm.parse_error"] = "模型返回内容解析失败"

        // 模型配置
        m["palcircle.config.title"] = "模型服务"
        m["palcircle.config.base_url"] = "接口地址（OpenAI 兼容）"
        m["palcircle.config.model"] = "模型名"
        m["palcircle.config.key"] = "API Key"
        m["palcircle.config.save"] = "保存"
        m["palcircle.config.hint"] = "支持任意 OpenAI 兼容接口（DeepSeek / OpenRouter / 自建网关等）。密钥只保存在本机。"

        // 首次配置引导
        m["llmsetup.provider"] = "选择 AI 服务商"
        m["llmsetup.custom"] = "自定义"
        // The %@ value is inserted mid-sentence, so it should be a bare name with no surrounding
        // punctuation.
        m["llmsetup.getkey"] = "去 %@ 获取 Key"
        m["llmsetup.advanced"] = "高级设置（接口地址 / 模型）"
        m["llmsetup.test"] = "测试连接"
        m["llmsetup.testing"] = "正在连接…"
        m["llmsetup.test.ok"] = "连接成功，可以用了"
        // The failure detail fills %@ after the full-width colon.
        m["llmsetup.test.fail"] = "连接失败：%@"
        m["llmsetup.cost.hint"] = "费用参考：以 DeepSeek 为例，充 10 元通常够用几个月；一篇 AI 赏析约几分钱。Key 只保存在本机钥匙串。"
        m["llmsetup.gate.title"] = "让书友活过来"
        m["llmsetup.gate.body"] = "书友圈、共读和 AI 赏析需要一个大模型 API Key 才能工作。内容直接发给你选择的服务商，我们没有服务器、不经手你的数据。"
        m["llmsetup.gate.action"] = "配置 AI 服务"
        m["settings.pal.llm"] = "模型服务"
        m["settings.pal.llm.hint"] = "书友圈内容生成所用的接口与密钥"

        // 圈子成员管理
        m["palcircle.members.title"] = "圈子成员"
        // Selected count first, cap second; 4 and 6 give "已选 4 位 · 最多 6 位".
        m["palcircle.members.count"] = "已选 %d 位 · 最多 %d 位"
        m["palcircle.members.save"] = "保存"
        m["palcircle.members.freeze_hint"] = "移出的书友只是暂别：动态、评论和记忆都会保留，重新邀请即恢复。"
        // Done count, then total, for example 3 and 10 give "… 3/10".
        m["palcircle.generating.progress"] = "书友们正在陆续发动态… %d/%d"
        m["palcircle.time.now"] = "刚刚"
        m["settings.pal.debug"] = "提示词素材（测试）"
        m["settings.pal.debug.hint"] = "查看圈主画像与注入提示词的内容"
        m["paldebug.title"] = "提示词素材"
        m["paldebug.profile"] = "圈主画像（缓存，随书架/互动更新）"
        m["paldebug.profile.empty"] = "尚未生成画像——生成一批动态后会自动创建，或点下方按钮手动生成。"
        // Two text markers followed by two integers, in this order: generated time, fingerprint,
        // shelf size and interaction count. Each argument must match its marker's type; under
        // String.format-style formatting, %d rejects a non-integer.
        m["paldebug.profile.meta"] = "生成于 %@ · 指纹 %@ · 书架 %d 本 · 互动 %d 次"
        m["paldebug.regenerate"] = "重新生成画像"
    }

    /**
     * Second filler: debug-page details, the composer, the add-book form, the catalog and its
     * detail page, title editing, filters, the call log, translation engine choice and reader
     * entry points. It depends on nothing set in put0.
     */
    private fun put1(m: HashMap<String, String>) {
        m["paldebug.digest"] = "互动速览（实时计算，随点赞/评论变化）"
        m["paldebug.digest.empty"] = "还没有点赞或评论——去书友圈互动几次再来看。"
        m["paldebug.engagement"] = "书友互动权重（发帖概率加成）"
        m["paldebug.rules"] = "圈规（追加到每位书友的人设提示词后）"
        m["paldebug.copy"] = "复制全部"
        m["paldebug.copied"] = "已复制"
        m["paldebug.clear_feed"] = "清空所有动态（测试）"
        m["paldebug.clear_feed.confirm"] = "将删除全部动态、点赞与评论，用于重新测试生成效果。确定吗？"
        m["paldebug.examples"] = "书评范文库（随 App 打包）"
        // Takes the character count as an integer, for example 850 gives "850 字".
        m["paldebug.examples.chars"] = "%d 字"
        m["paldebug.examples.empty"] = "未启用"
        // The size threshold in this hint is fixed text and is not derived from any value in this
        // object.
        m["paldebug.examples.hint"] = "范文放在源码 PalCircle/ReviewExamples/ 目录，每人一个 txt，改后需重新编译。少于 200 字视为未启用。"

        // 圈主发言 composer
        m["palcircle.compose.title"] = "圈主发言"
        m["palcircle.compose.mode.update"] = "发感想"
        m["palcircle.compose.mode.review"] = "约书评"
        m["palcircle.compose.placeholder"] = "说点什么——读到的、想到的，都可以"
        m["palcircle.compose.pick_book"] = "带上一本书（可选）"
        m["palcircle.compose.pick_book.required"] = "选一本书"
        m["palcircle.compose.review.pal"] = "请谁来写"
        m["palcircle.compose.review.type.long"] = "长篇书评"
        m["palcircle.compose.review.type.series"] = "系列书评"
        m["palcircle.compose.review.hint"] = "书在本地书库有正文时，会自动附上真实原文选段（RAG），书评可以直接引用原文、不易穿帮。"
        m["palcircle.compose.submit.update"] = "发布"
        m["palcircle.compose.submit.review"] = "发出约稿"
        m["palcircle.compose.search"] = "搜索书名或作者…"
        m["palcircle.compose.section.local"] = "本地书架（可用原文选段）"
        m["palcircle.compose.section.imported"] = "豆瓣书单"

        m["palcircle.preparing"] = "正在温习你的书架…"
        m["palcircle.post.expand"] = "展开全文"
        m["palcircle.post.collapse"] = "收起"

        // 添加关注书
        m["addbook.title"] = "添加关注书"
        m["addbook.name"] = "书名（必填）"
        m["addbook.name.placeholder"] = "如：卡拉马佐夫兄弟"
        m["addbook.author"] = "作者 / 出版信息（选填）"
        m["addbook.author.placeholder"] = "如：陀思妥耶夫斯基 / 人民文学出版社"
        m["addbook.status"] = "状态"
        m["addbook.rating"] = "我的评分（选填）"
        m["addbook.comment"] = "短评（选填，书友们会默会它）"
        m["addbook.save"] = "加入书单"

        // 图书馆（总书目）
        m["tab.catalog"] = "图书馆"
        m["lib.title"] = "图书馆"
        // Takes the catalog size as an integer, for example 32 gives "共 32 本".
        m["lib.count"] = "共 %d 本"
        m["lib.empty"] = "图书馆还是空的——先导入豆瓣书单，或点右上角添加关注书。"
        m["lib.filter.favorite"] = "收藏"
        m["lib.filter.shelfed"] = "本机可读"
        m["lib.filter.resourced"] = "资源库有"
        m["lib.source.douban"] = "豆瓣导入"
        m["lib.source.manual"] = "手动"
        m["lib.source.shelf"] = "书架"
        m["lib.source.resource"] = "资源库"
        m["lib.detail.ratings"] = "评分对照"
        m["lib.detail.douban"] = "豆瓣评分"
        m["lib.detail.mine"] = "我的评分"
        m["lib.detail.palrate.action"] = "请书友们打分"
        m["lib.detail.palrate.working"] = "书友们正在翻这本书…"
        m["lib.detail.palrate.abstain"] = "暂不评分"
        m["lib.detail.status"] = "状态"
        m["lib.detail.status.none"] = "未标记"
        m["lib.detail.comment"] = "我的评价"
        m["lib.detail.comment.save"] = "保存并发到圈里"
        m["lib.detail.comment.saved"] = "已保存，圈里可见"
        // The number inside the full-width parentheses is the review count, for example 5 gives
        // "书友评论（5）".
        m["lib.detail.reviews"] = "书友评论（%d）"
        m["lib.detail.reviews.empty"] = "还没有书友聊过这本——去书友圈让他们聊起来，或在「圈主发言」里直接约稿。"
        m["browser.catalog.import"] = "导入本目录到图书馆"
        m["browser.catalog.done"] = "已加入 %d 本"
        // Takes a single running count, while the following stage templates take done and total as
        // a pair.
        m["catalog.stage.scan"] = "扫描中… %d 本"
        // Done first, total second; 12 of 80 gives "识别书名… 12/80".
        m["catalog.stage.naming"] = "识别书名… %d/%d"
        m["lib.refresh.scores"] = "补全豆瓣评分… %d/%d"
        m["lib.refresh.matching"] = "匹配豆瓣条目… %d/%d"
        m["lib.filter.needs_review"] = "需处理"
        m["catalog.stage.douban"] = "匹配豆瓣… %d/%d"
        m["libstats.clear_resource"] = "清空资源库条目（重新导入用）"
        m["libstats.clear_resource.confirm"] = "移除所有来自资源库的书目条目（豆瓣/手动/本机的书不受影响）。确定吗？"
        m["editbook.title"] = "修订书名与元信息"
        m["editbook.name"] = "正确书名（以豆瓣为准）"
        m["editbook.author"] = "作者（选填）"
        m["editbook.hint"] = "按输入的书名搜索豆瓣，从候选条目中人工确认；选中后覆盖官方书名、封面与评分。"
        m["editbook.match"] = "搜索豆瓣条目"
        m["editbook.searching"] = "正在搜索…"
        m["editbook.pick"] = "点选正确的条目："
        // The matched title fills %@ inside corner brackets, so the argument should not carry its
        // own brackets.
        m["editbook.matched"] = "已匹配豆瓣条目「%@」"
        m["editbook.nomatch"] = "未在豆瓣找到该书名，可换个写法再搜，或仅保存书名。"
        m["editbook.saveonly"] = "不匹配，仅保存书名"
        m["editbook.savedonly"] = "已按输入保存书名。"

        m["lib.filter.domain"] = "领域"
        m["lib.filter.domain.all"] = "全部领域"
        m["lib.sort.recent"] = "最近标记"
        m["lib.sort.title"] = "按书名"
        m["lib.sort.score"] = "按豆瓣分"
        m["palcircle.filter.all"] = "看全部"
        m["palcircle.filter.mine"] = "只看我"
        m["palcircle.filter.empty"] = "TA 还没发过动态"
        // The 100 in this title is fixed text, not a marker.
        m["llmlog.title"] = "调用日志（最近 100 次）"
        m["llmlog.empty"] = "还没有调用记录"
        m["llmlog.clear"] = "清空"
        m["llmlog.system"] = "System 提示词"
        m["llmlog.user"] = "User 提示词"
        m["llmlog.output"] = "输出"
        m["llmlog.error"] = "失败"
        m["lib.filter.deleted"] = "已删除"
        m["lib.detail.delete"] = "删除出图书馆"
        m["lib.detail.delete.confirm"] = "移入已删除列表：不再展示、不参与书友动态，之后的同步也不会重新加回。评论与评分保留，可随时恢复。确定吗？"
        m["lib.detail.deleted.banner"] = "此书已删除，不参与同步与书友动态"
        m["lib.detail.restore"] = "恢复"
        m["settings.translation.engine"] = "翻译引擎"
        m["settings.translation.engine.google"] = "Google（快）"
        m["settings.translation.engine.llm"] = "大模型（质量优先）"
        m["settings.translation.engine.llm.unconfigured"] = "大模型（未配置模型服务）"
        m["lib.detail.import.scanned"] = "已入库。注意：这本 PDF 是扫描版，没有文字层，书友们读不到正文（朗读与选段也不可用）。"
        m["lib.detail.import"] = "下载到书架"
        m["lib.detail.import.busy"] = "正在下载入库…"
        m["lib.detail.import.done"] = "已下载"
        m["lib.detail.read_now"] = "开始阅读"
        m["lib.detail.goodreads"] = "Goodreads 分"
        m["lib.detail.coreading"] = "共读记录"
        m["lib.detail.coreading.count"] = "%d 条对话"
        m["lib.detail.coreading.open"] = "继续聊"
        m["reader.highlight.action"] = "高亮"
        m["coreading.action"] = "跟 Pal 说说"
        m["reader.menu.pal"] = "书友"
    }

    /**
     * Third filler: co-reading, voice names, the deep-dive setup, study progress, episode views,
     * playback, onboarding, notifications, reconfiguration and archiving. Several templates here
     * mix integer and text markers in one string.
     */
    private fun put2(m: HashMap<String, String>) {
        // The book title fills %@ between the 《》 brackets already present in the text.
        m["coreading.subtitle"] = "共读《%@》"
        m["coreading.pick.title"] = "选一位共读搭子"
        m["coreading.pick.hint"] = "这本书由 TA 陪你读：关于这本书的私聊都是 TA。可随时更换，聊天记录保留。"
        m["coreading.pick.recommended"] = "推荐"
        m["coreading.change.companion"] = "换共读搭子"
        m["coreading.empty.hint"] = "有感而发，说两句；也可以在正文里划一段话起话头。"
        m["coreading.input.placeholder"] = "说点什么…"
        m["coreading.voice.hold"] = "按住 说话"
        m["coreading.voice.release"] = "松开 发送"
        m["coreading.voice.denied"] = "需要麦克风与语音识别权限，请在系统设置中开启。"
        m["coreading.voice.unavailable"] = "语音识别暂不可用，请稍后再试或切换键盘输入。"
        m["deepdive.title"] = "AI 赏析"
        m["deepdive.demo.episode.title"] = "赏析样例 · 呐喊"
        m["palcircle.demo.badge"] = "演示"
        m["palcircle.voice.label"] = "播客音色"
        // The %@ value is a voice's display name, placed mid-sentence.
        m["palcircle.voice.sample"] = "你好，我是%@。以后就由我来给你讲书了。"
        m["voice.yunjian"] = "云健 · 沉稳男声"
        m["voice.yunyang"] = "云扬 · 播音男声"
        m["voice.yunxi"] = "云希 · 利落男声"
        m["voice.yunxia"] = "云夏 · 清亮少年"
        m["voice.xiaoxiao"] = "晓晓 · 温暖女声"
        m["voice.xiaoyi"] = "晓伊 · 甜美女声"

        // AI 赏析 — 书详情入口 / 书友电台
        m["lib.detail.deepdive"] = "AI 赏析"
        m["lib.detail.deepdive.hint"] = "书友读透全书，讲成播客：荐读 / 赏析 / 双人赏析 / 速览"
        // Chapters studied first, total chapters second, for example "研读中 4/20 章".
        m["lib.detail.deepdive.status.study"] = "研读中 %d/%d 章"
        m["lib.detail.deepdive.status.ready"] = "%d 集可听 · 点进追更"
        // AI 赏析 — 配置面板
        m["deepdive.setup.title"] = "赏析《%@》"
        m["deepdive.setup.body"] = "主播会先把全书逐章读透（研读笔记 + 全书骨架 + 立场），然后按你选的讲法做成播客：荐读给没读过的人、赏析给读过的人、速览给没时间的人。"
        m["deepdive.setup.hosts"] = "选两位主播（观点分歧越大越好听）"
        m["deepdive.setup.host_solo"] = "选一位主播"
        m["deepdive.setup.style"] = "选一种讲法"
        m["deepdive.style.chapter"] = "双人赏析"
        m["deepdive.style.chapter.desc"] = "两人对谈的文学赏析，各抒己见有真分歧，给读过的人。"
        m["deepdive.style.recommend"] = "荐读（初读）"
        m["deepdive.style.recommend.desc"] = "一人讲给没读过的人，坡道切入、重共情，让人想读这本书。"
        m["deepdive.style.appreciate"] = "赏析（重读）"
        m["deepdive.style.appreciate.desc"] = "一人讲给读过的人，文学赏析，点门道（参照余斌讲义的路数）。"
        m["deepdive.style.digest"] = "速览"
        m["deepdive.style.digest.desc"] = "一人分期讲完全书，每期约 15 分钟，按自然章节分段追更。"
        // Three markers: episode number and total episodes as integers, then a text starting
        // point. For example, 2, 5 and a chapter label give "生成第 2/5 期（… 起）".
        m["deepdive.digest.next"] = "生成第 %d/%d 期（%@ 起）"
        m["deepdive.digest.badge"] = "第 %d 期"
        m["deepdive.digest.progress"] = "已更 %d / 共 %d 期"
        // An integer, then text, in that order, unlike the text-only or integer-only templates
        // around it.
        m["deepdive.digest.episode.title"] = "第 %d 期 · %@ 起"
        m["deepdive.special.badge"] = "特辑"
        m["deepdive.solo.generate"] = "生成讲稿"
        m["deepdive.setup.cost"] = "研读全书是一次性大任务：每章一次调用，长书可能需要几十分钟与较多 token。可中断，回来续跑。"
        m["deepdive.setup.start"] = "开始研读全书"
        // AI 赏析 — 研读进度
        m["deepdive.stage.extract"] = "正在按章提取全文…"
        m["deepdive.stage.notes"] = "研读中… %d/%d 章"
        m["deepdive.stage.skeleton"] = "正在提炼全书骨架…"
        m["deepdive.stage.stance"] = "正在生成 %@ 的全书立场…"
        m["deepdive.study.hint"] = "研读在后台进行，可以离开此页。锁屏可能暂停，回到 App 会自动续跑。"
        m["deepdive.resume.progress"] = "研读未完成：已读 %d/%d 章"
        m["deepdive.resume"] = "继续研读"
        m["deepdive.reset"] = "重置赏析"
        m["deepdive.reset.confirm"] = "确定删除研读底稿、全部文稿与音频？此操作不可恢复。"
        // AI 赏析 — 集视图
        m["deepdive.hosts.line"] = "%@ × %@"
        // Episodes produced first, chapter total second. The two counts measure different things,
        // so they need not match.
        m["deepdive.episodes.count"] = "已更 %d 集 / 共 %d 章"
        m["deepdive.episode.number"] = "第 %d 集"
        // Episode number as an integer, then a text title.
        m["deepdive.episode.next"] = "生成下一集：第 %d 集 · %@"
        m["deepdive.episode.generating"] = "正在写稿…（约一两分钟）"
        // The emoji lies outside the Basic Multilingual Plane, so it takes two UTF-16 chars in a
        // Kotlin String and adds 2 to its length.
        m["deepdive.episodes.finished"] = "全书完结，感谢收听 🎉"
        m["deepdive.episode.meta"] = "文稿 %d 字 · 约 15 分钟"
        m["deepdive.audio.build"] = "合成音频（双人声）"
        m["deepdive.audio.busy"] = "正在合成…"
        m["deepdive.audio.progress"] = "合成中… %d/%d 段"
        m["deepdive.audio.play"] = "播放"
        m["deepdive.audio.pause"] = "暂停"
        m["deepdive.play.preparing"] = "正在合成开头…"
        // Segments ready first, total segments second.
        m["deepdive.play.buffer"] = "边听边合成 %d/%d 段"
        // One integer, the number of skipped segments.
        m["deepdive.play.partial"] = "%d 段合成失败已跳过"
        m["nowplaying.tts.subtitle"] = "正在朗读"
        m["nowplaying.timer"] = "定时"
        m["nowplaying.timer.off"] = "关闭定时"
        // Minutes as an integer; 20 gives "20 分钟后停止". The reader.timer.* keys also hold fixed
        // variants with the minutes written in.
        m["nowplaying.timer.min"] = "%d 分钟后停止"
        m["nowplaying.timer.left"] = "剩 %d 分"
        m["deepdive.panorama.title"] = "全景导览"
        m["deepdive.panorama.next"] = "生成全景导览（特别节目）"
        m["deepdive.episode.regenerate"] = "重新生成本集"
        m["deepdive.regen.title"] = "重新生成第 %d 集"
        m["deepdive.regen.hint"] = "可以补充对本集的制作要求（选填），例如：多聊某个人物、削减剧情复述、语气再犀利一点、引用更多原文……会作为高优先级要求加入提示词。"
        m["deepdive.regen.placeholder"] = "补充要求（留空则按原规则重写）"
        m["deepdive.regen.start"] = "开始重新生成"

        // 首启引导
        m["onboard.next"] = "下一步"
        m["onboard.skip"] = "跳过"
        m["onboard.welcome.title"] = "Aya AIPal"
        m["onboard.welcome.body"] = "几位口味各异的 AI 书友，跟着你的阅读发动态、写书评、陪你聊。读书不再是一个人的事。"
        m["onboard.welcome.point1"] = "书友圈：书友们各自读书、发感想、互相争论"
        m["onboard.welcome.point2"] = "共读：读到有感触处，随时找书友说两句"
        m["onboard.welcome.point3"] = "AI 赏析：书友把一本书讲成播客"
        m["onboard.llm.title"] = "接入你的大模型"
        m["onboard.llm.body"] = "书友圈、共读、赏析都由你自己的大模型驱动（OpenAI 兼容接口，如 DeepSeek）。填入地址、模型名和密钥。"
        m["onboard.llm.skip_hint"] = "也可以先跳过，稍后在「我 → AI 书友数据」里配置。没有它书友相关功能无法使用。"
        m["onboard.pal.title"] = "选几位书友"
        m["onboard.pal.body"] = "他们会读你书架上的书、发动态、给书评分、陪你共读。之后可随时增减，关系不会归零。"
        m["onboard.start.title"] = "准备好了"
        m["onboard.start.body"] = "书友越了解你的书，聊得越好。先把你的书导进来吧——从豆瓣书单一键导入，或手动添加。"
        m["onboard.start.import"] = "从豆瓣导入书单"
        m["onboard.start.browse"] = "先进去逛逛"
        // The book title fills %@ inside 《》.
        m["deepdive.notif.ready.title"] = "《%@》赏析已备好"
        m["deepdive.notif.ready.body"] = "两位主播读完全书，可以开聊了。"
        // The %@ value is a name placed before the verb phrase; the matching body template below
        // takes a book title instead.
        m["palcircle.notif.review.title"] = "%@ 写完约稿了"
        m["palcircle.notif.review.body"] = "TA 应约写了《%@》的长篇书评。"
        m["deepdive.panorama.badge"] = "导览"
        m["deepdive.regen.title.panorama"] = "重新生成全景导览"
        // 重配 / 换主播（保留研读底稿）
        m["deepdive.reconfigure"] = "换讲法 / 主播"
        m["deepdive.reconfigure.hint"] = "换讲法或主播会清空已生成的集（研读底稿——逐章笔记与全书骨架——保留，不用重跑），随后按新配置重新生成立场。"
        m["deepdive.reconfigure.confirm"] = "应用并重建"
        m["deepdive.change.hosts"] = "换主播"
        m["deepdive.change.hosts.hint"] = "换两位主播后，已生成的集会全部清空（研读底稿——逐章笔记与全书骨架——保留，不用重跑），随后自动重新生成两位新主播的立场，再重新追更各集。选两位。"
        m["deepdive.change.hosts.confirm"] = "换主播并重建立场"
        m["deepdive.error.nochapters"] = "没有识别出正文章节（可能不是标准 EPUB）。"
        m["deepdive.error.noshelf"] = "这本书不在本机书架，先下载到书架再赏析。"
        m["deepdive.error.epubonly"] = "暂只支持 EPUB 赏析（TXT/PDF 后续支持）。"
        m["deepdive.error.script"] = "脚本生成失败或不完整，请重试。"
        m["deepdive.error.audio"] = "音频合成失败，请检查网络后重试。"

        // 归档到资源库
        m["lib.detail.archive"] = "归档到资源库"
        m["lib.detail.archive.busy"] = "正在归档…"
        m["lib.detail.archive.confirm"] = "上传到归档目录并删除本机文件（上传成功后才会删除）。确定吗？"
        m["lib.detail.archive.failed"] = "归档上传失败，本机文件未动。"
    }

    /**
     * Fourth filler: archive settings, recommendation badges, reading stats, loading text, network
     * and support rows, language names, import and library messages, terms, progress labels and
     * most reader menu, timer and translation text.
     */
    private fun put3(m: HashMap<String, String>) {
        m["lib.detail.transfer.badref"] = "来源信息无法解析，请重新在资源库导入本目录。"
        m["settings.archive"] = "归档目录"
        m["settings.archive.hint"] = "书架的书 archive 到资源库的目标位置（WebDAV）"
        m["archiveconf.title"] = "归档目录"
        m["archiveconf.server"] = "WebDAV 服务器"
        m["archiveconf.path"] = "目录路径（相对服务器根）"
        m["archiveconf.save"] = "保存"
        m["archiveconf.noserver"] = "还没有可用的 WebDAV 服务器——先到「我 → 资源库」添加并连接一台，再回来配置归档目录。"

        // 书友推荐书单
        m["palcircle.recommend.badge"] = "荐书"
        m["palcircle.recommend.add"] = "加入想读"
        m["palcircle.recommend.added"] = "已在想读"

        // 阅读统计
        m["libstats.title"] = "阅读统计"
        m["libstats.export"] = "导出 Markdown"
        m["libstats.total"] = "藏书"
        m["libstats.this_year"] = "今年读过"
        m["libstats.domains"] = "领域分布"
        m["libstats.ratings"] = "我的评分分布"

        // 打开书 loading
        m["open.loading.title"] = "正在载入…"
        m["open.loading.hint"] = "首次打开需要建立页面索引，之后会更快"

        // Takes the page number as an integer.
        m["reader.translate.pdf.badge"] = "第 %d 页译文"
        m["reader.translate.pdf.collapse"] = "收起"
        m["settings.translation.clear_cache"] = "清空翻译缓存"
        m["settings.translation.clear_cache.confirm"] = "清空缓存"
        m["settings.translation.clear_cache.message"] = "这会删除已缓存的章节和 PDF 页翻译，下次查看时需要重新翻译。"
        m["settings.translation.clear_cache.success"] = "翻译缓存已清空"
        m["settings.network"] = "网络"
        m["settings.network.status"] = "当前状态"
        m["settings.network.recheck"] = "重新检测"
        m["settings.network.status.checking"] = "检测中..."
        m["settings.network.status.available"] = "可用"
        m["settings.network.status.no_network"] = "无可用网络"
        m["settings.support"] = "支持"
        m["settings.support.contact"] = "联系我们"

        // Each language name is written in that language itself, so this entry and the next do not
        // change with the table's language.
        m["language.zh"] = "中文"
        m["language.en"] = "English"

        m["file.pick.failed"] = "文件选择失败："
        m["import.method.title"] = "添加图书"
        m["import.method.files"] = "从文件中选择"
        m["import.failed"] = "导入失败："
        m["open.failed"] = "打开图书失败："
        m["import.progress"] = "正在导入图书..."
        m["open.progress"] = "正在打开图书..."

        m["library.empty"] = "书库为空"
        m["library.empty.desc"] = "点击右上角 + 添加 EPUB 图书"
        m["favorite.empty"] = "暂无收藏图书"
        m["favorite.empty.desc"] = "在书库中将图书加入收藏"

        m["alert.title"] = "提示"
        m["alert.ok"] = "确定"
        m["alert.open.settings"] = "去设置"

        m["terms.accept"] = "同意并继续"
        m["terms.decline"] = "不同意"
        m["terms.title"] = "服务条款"
        m["terms.last_updated"] = "最后更新：2026年3月9日"
        m["terms.tagline"] = "阅读 · 翻译 · 朗读"
        m["terms.summary.title"] = "服务条款与隐私摘要"
        m["terms.summary.online.title"] = "在线服务。"
        m["terms.summary.online.body"] = "整章翻译与神经语音朗读通过网络完成，所选章节文本将发送至翻译与语音服务处理。"
        m["terms.summary.local.title"] = "本地存储。"
        m["terms.summary.local.body"] = "书籍文件、阅读进度与翻译缓存仅保存在你的设备上，可随时在设置中清除。"
        m["terms.summary.noaccount.title"] = "无账号。"
        m["terms.summary.noaccount.body"] = "无需注册，我们不收集你的身份信息与阅读习惯。"
        m["terms.summary.copyright.title"] = "版权。"
        m["terms.summary.copyright.body"] = "请仅导入你拥有合法使用权的书籍文件。"
        m["terms.full_heading"] = "完整条款"
        m["terms.scroll_hint"] = "滚动阅读全文"
        m["terms.decline.toast"] = "需要同意条款才能使用 Aya Reader"

        m["book.unknown.author"] = "未知作者"
        // %% is the Formatter escape for a literal percent sign, so 42 gives "已读 42%". A single %
        // here would be read as the start of another conversion.
        m["book.progress.format"] = "已读 %d%%"
        m["book.progress.none"] = "未开始"

        m["library.count.books"] = "%d 本书"
        m["library.count.favorites"] = "%d 本收藏"

        m["library.sample.badge"] = "样书"
        m["library.onboarding.title"] = "书架还很安静"
        // \n is a real line break inside the string, so this text renders on two lines.
        m["library.onboarding.desc"] = "从「文件」导入你的第一本书，\n支持 EPUB、PDF 与 TXT。"
        m["library.onboarding.import"] = "导入书籍"
        m["library.onboarding.hint"] = "或先读读内置的样书"

        m["menu.favorite"] = "收藏"
        m["menu.unfavorite"] = "取消收藏"
        m["menu.delete"] = "删除"

        m["reader.open.failed"] = "阅读器初始化失败"
        m["reader.toc"] = "目录"
        m["reader.close"] = "关闭"
        m["reader.speed.title"] = "播放速度"
        // %.1f needs a floating-point argument and keeps one decimal: 1.5 gives "1.5x" and 2.0
        // gives "2.0x". Under String.format, an Int argument throws
        // IllegalFormatConversionException.
        m["reader.speed.format"] = "%.1fx"
        m["reader.timer.title"] = "定时停止"
        m["reader.timer.set"] = "设置定时"
        // The %@ value is a duration text placed between the verb and the rest of the phrase.
        m["reader.timer.close.after"] = "播放 %@ 后关闭"
        m["reader.timer.off"] = "关闭定时"
        m["reader.timer.remaining"] = "剩余"
        m["reader.timer.sleep"] = "睡眠定时"
        m["reader.timer.off.option"] = "关闭"
        m["reader.timer.minutes"] = "%d 分钟"
        m["reader.speed.section"] = "朗读倍速"
        m["reader.menu.translate"] = "翻译"
        m["reader.menu.tts"] = "朗读"
        m["reader.menu.speed"] = "倍速"
        m["reader.menu.timer"] = "定时"
        m["reader.menu.fontsize"] = "字号"
        m["reader.toc.chapters"] = "%d 章"
        // Current page first, page total second; 12 and 300 give "12 / 300 页".
        m["reader.progress.pages"] = "%d / %d 页"
        m["reader.follow.read_here"] = "从当前位置朗读"
        m["reader.follow.current"] = "回到朗读位置"
        m["reader.translate.page"] = "翻译本页"
        m["reader.translate.failed"] = "翻译失败："
        m["reader.translate.empty"] = "当前页没有可翻译文本"
        m["reader.translate.timeout"] = "翻译超时，请重试"
        m["reader.translate.retry"] = "重试翻译"
        // One integer, the number of translated segments.
        m["reader.translate.summary.success"] = "本次翻译成功，共 %d 段。"
        // Three integers in order: succeeded, failed and total; 8, 2 and 10 give "…已成功 8 段，失败 2
        // 段，共 10 段。".
        m["reader.translate.summary.partial"] = "本次分块翻译已成功 %d 段，失败 %d 段，共 %d 段。"
        m["reader.translate.summary.reason.timeout"] = "部分分块翻译超时，建议重试。"
        m["reader.translate.summary.reason.incomplete"] = "仍有分块未完成，建议重试。"
        m["reader.translate.summary.reason.retry"] = "部分分块翻译失败，建议重试。"
        m["reader.translate.progress.title"] = "正在翻译"
        // Integer percent followed by an escaped %; 65 gives "65%".
        m["reader.translate.progress.percent"] = "%d%%"
        // Done segments first, total second.
        m["reader.translate.progress.detail"] = "已完成 %d / %d 段"
        m["reader.translate.pdf.page_title"] = "第 %d 页翻译"
        m["reader.translate.pdf.loading"] = "正在翻译当前页"

        // Fixed labels with the minutes written into the text, unlike the %d minute templates
        // elsewhere; they take no arguments.
        m["reader.timer.5m"] = "5分钟后停止"
        m["reader.timer.10m"] = "10分钟后停止"
        m["reader.timer.15m"] = "15分钟后停止"
    }

    /**
     * Fifth filler: the remaining timer labels, network and speech recovery text, follow-reading
     * prompts, translation status, generic actions, import and parse errors, text
     * table-of-contents names, resource sources and their add or login screens.
     */
    private fun put4(m: HashMap<String, String>) {
        m["reader.timer.30m"] = "30分钟后停止"
        m["reader.timer.60m"] = "60分钟后停止"
        // The curly quotation marks are ordinary characters in a Kotlin string literal and need no
        // escaping, unlike a straight double quote.
        m["network.issue.no_network"] = "未检测到可用网络，请在系统设置中检查此 App 的“无线局域网与蜂窝数据”开关。"

        m["action.cancel"] = "取消"
        m["reader.tts.error_prefix"] = "TTS 播放失败："
        m["reader.tts.recovery.title"] = "语音朗读恢复中"
        m["reader.tts.recovery.long"] = "恢复时间较长，请检查网络或点击取消"
        m["reader.tts.recovery.retrying"] = "正在重试当前句"
        m["reader.tts.recovery.restarting"] = "正在重建语音生产器"
        m["reader.tts.mini.playing"] = "正在朗读"
        m["reader.tts.mini.playing_translation"] = "正在朗读 · 中文"
        m["reader.tts.mini.paused"] = "已暂停"
        // The remaining time arrives as text through %@, so its number format is chosen by the
        // caller.
        m["reader.tts.mini.timer_remaining"] = "定时剩余 %@"
        m["reader.tts.mini.timer_paused"] = "定时已暂停 %@"
        m["reader.tts.recovery.waiting"] = "正在重试，请稍候"
        m["reader.tts.recovery.subtitle"] = "网络恢复后将从这句继续"
        m["reader.tts.interrupted.title"] = "朗读已暂停"
        m["reader.tts.interrupted.subtitle"] = "被通话或其他音频打断 · 点按恢复"
        m["reader.follow.left_position"] = "已离开朗读位置"
        // Takes the page number as an integer, placed inside the full-width parentheses.
        m["reader.follow.left_position_page"] = "已离开朗读位置（第 %d 页）"
        m["reader.follow.jump_back"] = "跳回朗读处"
        m["reader.follow.read_here_short"] = "从本页朗读"
        m["reader.translate.progress.segments"] = "翻译中 · %d/%d 段"
        m["reader.translate.progress.hint"] = "已译段落即时替换，可继续阅读"
        m["reader.translate.badge.prefix"] = "译文"
        m["reader.translate.badge.partial"] = "译文 · 部分完成"
        m["reader.translate.badge.back"] = "切回原文"
        // Done segments, then total segments.
        m["reader.translate.queued.status"] = "本章已排队 · 翻译中 %d/%d 段"
        m["reader.translate.queued.title"] = "本章已排队"
        m["reader.translate.queued.hint"] = "上一章完成后自动开始，可先阅读原文"
        m["reader.translate.queued.cancel"] = "取消排队"
        m["reader.translate.lang.zh"] = "简体中文"
        m["reader.translate.lang.en"] = "英文"

        m["action.resume"] = "恢复"
        m["action.stop"] = "停止"
        m["action.retry"] = "重试"
        m["pdf.tts.unsupported"] = "此 PDF 不支持朗读"
        m["pdf.page.format"] = "第 %d 页"

        // The file types are written literally in this message; it is not built from any list.
        m["error.unsupported_import_types"] = "仅支持 .epub、.txt 和 .pdf 文件"
        m["error.documents_directory_unavailable"] = "无法访问本地文档目录"
        m["error.imported_file_invalid"] = "导入文件无效"
        // The path fills %@ after an ASCII colon. The three EPUB error templates below follow the
        // same single-argument shape.
        m["error.epub.invalid_file_url"] = "无效的本地文件路径: %@"
        m["error.epub.file_not_found"] = "找不到 EPUB 文件: %@"
        m["error.epub.asset_retrieve_failed"] = "EPUB 资源读取失败: %@"
        m["error.epub.parse_failed"] = "EPUB 解析失败: %@"
        m["error.txt.invalid_file"] = "TXT 文件无效"
        m["error.txt.empty_text"] = "TXT 文件没有可用文本"

        m["txt.toc.preamble"] = "前言"
        // Takes the part number as an integer; 3 gives "第 3 部分".
        m["txt.toc.part"] = "第 %d 部分"

        // File browser (WebDAV / SMB / Dropbox)
        m["tab.resources"] = "资源库"

        // Resources
        m["resources.title"] = "资源库"
        // One integer, the source count.
        m["resources.count"] = "%d 个来源"
        m["resources.invalid_server"] = "这台服务器的地址无效，请移除后重新添加。"
        m["resources.dropbox.title"] = "我的 Dropbox"
        m["resources.dropbox.connected"] = "Dropbox · 已连接"
        m["resources.quark.title"] = "我的夸克网盘"
        m["resources.quark.connected"] = "夸克 · 已登录"
        m["resources.hint.title"] = "接入 SMB / WebDAV / Dropbox"
        // Variant of the hint title above with one extra source type; which of the two is shown is
        // decided outside this object.
        m["resources.hint.title.quark"] = "接入 SMB / WebDAV / Dropbox / 夸克"
        m["resources.hint.subtitle"] = "把 NAS 或网盘里的书接进来，下载后加入书库"
        m["resources.add.more"] = "添加来源"
        m["resources.status.unknown"] = "未检测"
        m["resources.status.checking"] = "检测中…"
        m["resources.status.online"] = "已连接"
        m["resources.status.offline"] = "离线"
        m["resources.status.expired"] = "授权已过期 · 点按重新登录"
        m["resources.rename.title"] = "重命名资源"
        m["resources.rename.field"] = "名称"
        m["resources.picker.title"] = "添加资源"
        m["resources.picker.subtitle"] = "选择要接入的来源类型"
        m["resources.type.smb.title"] = "SMB 共享"
        m["resources.type.smb.subtitle"] = "局域网 NAS / 电脑共享盘"
        m["resources.type.webdav.title"] = "WebDAV"
        m["resources.type.webdav.subtitle"] = "群晖 / 坚果云 / Nextcloud 等"
        m["resources.type.dropbox.title"] = "Dropbox"
        m["resources.type.dropbox.subtitle"] = "登录 Dropbox，浏览云端书籍"
        m["resources.type.quark.title"] = "夸克网盘"
        m["resources.type.quark.subtitle"] = "登录网盘，浏览云端书籍"
        m["menu.rename"] = "重命名"
        m["menu.remove"] = "移除资源"
        m["menu.relogin"] = "重新登录"
        m["menu.logout"] = "退出登录"
        m["action.save"] = "保存"
        m["action.done"] = "完成"

        // SMB 添加
        m["smb.add.title"] = "添加 SMB"
        m["smb.discovered"] = "发现的服务器"
        m["smb.scanning"] = "正在搜索局域网内的 SMB 服务器…"
        m["smb.notfound"] = "未发现服务器，可手动填写"
        m["smb.section.server"] = "服务器"
        m["smb.section.account"] = "账户"
        m["smb.field.name"] = "名称（可留空）"
        m["smb.field.host"] = "主机地址（192.168.1.10 或 nas.local）"
        m["smb.field.share"] = "共享名（可留空，进去再选）"
        m["smb.field.username"] = "账号（可留空匿名）"
        m["smb.field.password"] = "密码"
        m["smb.save"] = "保存并连接"
        m["smb.footer"] = "密码仅保存在本机钥匙串，不会上传。保存后点资源卡片即可浏览。"

        m["webdav.add.title"] = "添加 WebDAV"
        m["webdav.field.name"] = "名称（可留空）"
        m["webdav.field.address"] = "地址（https://host:5006/dav/）"
        m["webdav.footer.address"] = "填 WebDAV 根目录完整地址。没写 http(s):// 会默认按 https 处理。"
        m["webdav.test"] = "测试连接"
        m["webdav.testing"] = "正在测试连接…"
        m["webdav.test.ok"] = "连接成功，可以保存。"
        m["webdav.test.auth"] = "账号或密码不正确。"
        m["webdav.test.fail"] = "连不上，请检查地址与服务器。"
        m["webdav.save"] = "保存并连接"
        m["webdav.footer.save"] = "密码仅保存在本机钥匙串，不会上传。"

        m["dropbox.connect.title"] = "连接 Dropbox"
        m["dropbox.connected.title"] = "Dropbox 已连接"
        m["dropbox.connected.hint"] = "回到资源库即可浏览云端书籍。"
        m["dropbox.connect.desc"] = "将打开 Dropbox 官方登录页授权。密码由 Dropbox 处理，本 App 不接触；仅申请读取文件权限。"
        m["dropbox.login"] = "登录 Dropbox"
        m["dropbox.authorizing"] = "正在授权…"
        m["quark.connected.title"] = "夸克网盘已连接"
        m["quark.connected.hint"] = "回到资源库即可浏览云端书籍。"
        m["quark.login.title"] = "登录夸克网盘"
        m["quark.login.detected"] = "已检测到登录"
        m["quark.login.prompt"] = "请在上方完成夸克登录"
        m["quark.cookie.login"] = "用 Cookie 登录"
    }

    /**
     * Last filler: cookie-login text and file-browser states. Its entries are set after all the
     * others, so any key repeated here would override an earlier value.
     */
    private fun put5(m: HashMap<String, String>) {
        m["quark.cookie.hint"] = "登录不便？粘贴网盘 Cookie 也可接入"
        m["quark.cookie.field"] = "粘贴夸克网盘 Cookie"
        m["quark.cookie.confirm"] = "登录"
        m["quark.cookie.message"] = "在电脑浏览器登录 pan.quark.cn 后，从开发者工具复制请求头里的 Cookie 粘贴到这里（需包含 __pus / __puus）。"

        m["browser.loading"] = "正在读取…"
        m["browser.empty"] = "这个位置没有书籍或内容。"
        // Broader variant of browser.empty that also names connection causes; both keys exist, and
        // the caller picks one.
        m["browser.smb.empty"] = "这个位置没有内容，或连接失败（检查地址、账号密码，或服务器是否开启 SMB）。"
        m["browser.search"] = "在此文件夹中搜索"
        m["browser.download.failed"] = "下载失败："
        m["browser.downloading"] = "正在下载…"
        m["browser.importing"] = "正在加入书库…"
    }
}
