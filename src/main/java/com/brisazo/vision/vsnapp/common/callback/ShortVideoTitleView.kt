/*
 * Paging short-video view that also supplies a title, which may be null.
 */
package com.brisazo.vision.vsnapp.common.callback

interface ShortVideoTitleView : ShortVideoLoadView {
    fun getTitle(): String?
}
