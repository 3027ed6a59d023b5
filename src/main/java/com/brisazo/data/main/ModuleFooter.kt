/*
 * Nullable "more" settings for a footer: whether more exists, its URL and its label.
 */
package com.brisazo.data.main

class ModuleFooter(val hasMore: Boolean? = null, val moreJumpUrl: String? = null, val moreText: String? = null) {
}
