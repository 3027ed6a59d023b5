package com.brisazo.vision.vsnapp.support.navigation

import android.net.Uri
import com.brisazo.vision.ktx.parseQueryParams

/**
 * Keyed by the raw URL string, including any &amp; or #. Only brisazo-scheme results are stored, and
 * nothing is ever evicted.
 */
private val cache = mutableMapOf<String, JumpMessage>()

fun isBrisazoScheme(uri: Uri): Boolean {
    return uri.scheme?.equals("brisazo") == true
}

fun parseUri(url: String): Uri {
    // "&amp;" is unescaped so query keys split on '&'. '#' becomes %23 so everything after it
    // stays in the path/query instead of becoming a fragment.
    return Uri.parse(url.replace("&amp;", "&").replace("#", "%23"))
}

fun getJumpMessage(schemeUrl: String?): JumpMessage? {
    if (schemeUrl.isNullOrBlank()) {
        return null
    }
    if (cache[schemeUrl] != null) {
        return cache[schemeUrl]
    }
    val uri = parseUri(schemeUrl)
    if (!isBrisazoScheme(uri)) {
        return null
    }
    val pageType = resolvePageType(uri.path)
    return JumpMessage(pageType, parseQueryParams(uri), schemeUrl).also {
        cache[schemeUrl] = it
    }
}

fun getPageType(url: String?): PageType {
    if (url.isNullOrBlank()) return PageType.UN_KNOW
    return resolvePageType(parseUri(url).path)
}

private fun resolvePageType(path: String?): PageType {
    if (path.isNullOrBlank()) return PageType.AWARE
    // The first enum constant whose path matches exactly wins, so every path must stay unique.
    // Matching is case-sensitive.
    return PageType.values().firstOrNull { it.path == path } ?: PageType.UN_KNOW
}

fun PageType.isSameType(other: PageType?): Boolean {
    return when (other) {
        null ->
            false
        // HOME/INDEX, ROOT_QUOTATION/QUOTATION and SQUARE/HOT count as the same page in either
        // direction. Every other type matches only itself.
        PageType.HOME, PageType.INDEX ->
            this == PageType.HOME || this == PageType.INDEX
        PageType.ROOT_QUOTATION, PageType.QUOTATION ->
            this == PageType.ROOT_QUOTATION || this == PageType.QUOTATION
        PageType.SQUARE, PageType.HOT ->
            this == PageType.SQUARE || this == PageType.HOT
        else ->
            this == other
    }
}

/**
 * isSameType for two types that may be missing: a missing one matches nothing.
 */
fun isSameTabGroup(type: PageType?, other: PageType?): Boolean = type != null && type.isSameType(other)

/**
 * The same parsing for callers that name the router: each member hands on to the function above.
 */
object BrisazoUrlRouter {
    fun getJumpMessage(schemeUrl: String?): JumpMessage? = com.brisazo.vision.vsnapp.support.navigation.getJumpMessage(schemeUrl)

    fun parseJumpMessage(schemeUrl: String?): JumpMessage? = getJumpMessage(schemeUrl)

    fun getPageType(url: String?): PageType = com.brisazo.vision.vsnapp.support.navigation.getPageType(url)
}

typealias UrlRouter = BrisazoUrlRouter
