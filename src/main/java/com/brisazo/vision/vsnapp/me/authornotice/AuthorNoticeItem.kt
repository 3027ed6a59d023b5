/*
 * Wraps a notice as a marquee item that shows its title, or empty text if the title isn't a
 * CharSequence. Equality compares only these messages, which is how AuthorNoticeCard detects an
 * unchanged list.
 */
package com.brisazo.vision.vsnapp.me.authornotice

import com.brisazo.data.AuthorNotice

class AuthorNoticeItem(val notice: AuthorNotice) : com.sunfusheng.marqueeview.IMarqueeItem {
    override fun marqueeMessage(): CharSequence {
        return (notice.title as? CharSequence) ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AuthorNoticeItem) return false
        return marqueeMessage() == other.marqueeMessage()
    }
}
