/*
 * Holds popup title and content text, plus a live variant of each, all defaulting to empty.
 */
package com.brisazo.data

class NoticePopup (
        val title: String? = "",
        val content: String? = "",
        val liveTitle: String? = "",
        val liveContent: String? = ""
)
