/*
 * Lowercases a title and strips brackets, whitespace and listed punctuation, so 《Foo: Bar》 becomes
 * foobar.
 */
package com.melretor.aipal.library

/**
 * 标题归一化：
 * 去《》（）() 空白与常见标点、折小写，作跨源匹配回退键。只做确定性清洗，不做语义相似。
 */
object TitleNormalizer {
    private val noise = Regex("[《》()（）\\[\\]【】\\s:：·\\-—_,，。.!！?？]")
    fun normalize(title: String): String = title.lowercase().replace(noise, "")
}
