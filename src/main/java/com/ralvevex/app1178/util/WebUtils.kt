package com.ralvevex.app1178.util

import com.ralvevex.app1178.model.OpenGraph

/**
 * The value of key in a "a=1&b=2" string (a URL query or fragment), or null.
 */
fun findParameterByKey(parameters: String?, key: String): String? =
        parameters?.split("&")
                ?.map { it.substringBefore("=") to it.substringAfter("=", "") }
                ?.firstOrNull { it.first == key }
                ?.second

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val OG_PROPERTY = Regex("property\\s*=\\s*[\"']og:(\\w+)[\"']", RegexOption.IGNORE_CASE)
private val CONTENT = Regex("content\\s*=\\s*\"([^\"]*)\"|content\\s*=\\s*'([^']*)'", RegexOption.IGNORE_CASE)

/**
 * The page's Open Graph preview: its og:title, og:description, og:image and og:url meta tags.
 */
fun String.parseHtmlForOgTags(): OpenGraph {
    val tags = META_TAG.findAll(this).mapNotNull { tag ->
        val property = OG_PROPERTY.find(tag.value)?.groupValues?.get(1)?.toLowerCase() ?: return@mapNotNull null
        val content = CONTENT.find(tag.value)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() } ?: return@mapNotNull null
        property to content
    }.toMap()
    return OpenGraph(tags["title"], tags["description"], tags["image"], tags["url"])
}
