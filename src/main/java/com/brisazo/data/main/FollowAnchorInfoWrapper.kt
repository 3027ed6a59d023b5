/*
 * Flattens two anchor lists into one indexed sequence: a hot title row, the hot anchors, an
 * anchors title row, then the anchors. Each title row exists only when its list is non-empty.
 */
package com.brisazo.data.main

data class FollowAnchorInfoWrapper(
        var anchors: MutableList<FollowAnchorInfo>,
        var hotAnchors: MutableList<FollowAnchorInfo>
) {
    /**
     * Appends to the end, so anchors already present keep their positions.
     */
    fun addAnchors(anchors: MutableList<FollowAnchorInfo>) {
        this.anchors.addAll(anchors)
    }

    /**
     * With 2 hot anchors and 3 anchors, the hot anchors get 1–2, the anchors get 4–6, and getSize
     * returns 7.
     */
    fun forEachList(ite: (Int, FollowAnchorInfo) -> Unit) {
        hotAnchors.forEachIndexed { index, followAnchorInfo ->
            ite(index + getHotAnchorsTitleSize(), followAnchorInfo)
        }
        anchors.forEachIndexed { index, followAnchorInfo ->
            ite(index + getHotAnchorsTitleSize() + getHotAnchorsSize() + getAnchorsTitleSize(), followAnchorInfo)
        }
    }

    fun getSize(): Int {
        return getHotAnchorsTitleSize() + hotAnchors.size + getAnchorsTitleSize() + anchors.size
    }

    fun isEmpty(): Boolean {
        return anchors.isEmpty() && hotAnchors.isEmpty()
    }

    fun getAnchorsSize(): Int {
        return anchors.size
    }

    fun getAnchorsTitleSize(): Int {
        return if (anchors.isEmpty()) 0 else 1
    }

    fun getHotAnchorsSize(): Int {
        return hotAnchors.size
    }

    fun getHotAnchorsTitleSize(): Int {
        return if (hotAnchors.isEmpty()) 0 else 1
    }
}
