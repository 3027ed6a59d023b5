/*
 * Opens an anchor's home page and builds the click-tracking event sent when a user taps into one.
 * Both event builders call one private function, so the event fields are the same whichever form a
 * caller uses.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity

fun openAnchorHome(context: Context?, anchorId: String?) {
    // A null context does nothing, and a null anchorId is passed as an empty string, so the intent
    // always gets a non-null id.
    context?.startActivity(AnchorHomeActivity.buildIntent(context, anchorId ?: ""))
}

fun buildClickEvent(
    title: String,
    href: String?,
    name: String?,
    clickMain: Boolean? = null
): EventBuilder = anchorClickEvent(title, href, name, clickMain)

private fun anchorClickEvent(
    title: String,
    href: String?,
    name: String?,
    clickMain: Boolean?
): EventBuilder {
    return EventBuilder("NativeAppClick").apply {
        setEventName("点击进入播主主页")
        setTitle(title)
        put("authorUserId", href)
        put("authorname", name)
        // The entrance and click-type fields are added only when clickMain is given: true and
        // false pick the two click-type labels, and null leaves out both fields.
        clickMain?.apply {
            put("authorentrance", "互动")
            put("clicktype", if (this) "主评论" else "引用评论")
        }
    }
}

/** The same event with the page title as receiver: `pageTitle.buildClickEvent(userId, nickname)`. */
@JvmName("buildClickEventOf")
fun String?.buildClickEvent(
    href: String?,
    name: String?,
    clickMain: Boolean? = null
): EventBuilder = anchorClickEvent(this ?: "", href, name, clickMain)
