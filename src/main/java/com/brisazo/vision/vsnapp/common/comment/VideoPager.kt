/*
 * Splits a video list into at most three pages of 6, 10 and 10 items and hands them out one by one
 * through nextPage. The companion keeps one shared list and target for the whole process, and the
 * flag blocks clearing them while it is set.
 */
package com.brisazo.vision.vsnapp.common.comment

import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData

class VideoPager {

    companion object {
        private var sharedFlag = false

        private var sharedTarget : Int?= null

        private var sharedVideos : List<ShortVideo>?= null

        fun resetFlag() {
            sharedFlag = false
        }

        fun clearShared() {
            // While the flag is enabled, clearing is ignored until resetFlag runs.
            if(sharedFlag)return
            sharedVideos = null
            sharedTarget = null
        }

        fun getTargetOrDefault() : Int {
            // When no target is stored, 1 is returned.
            return sharedTarget ?: 1
        }

        fun getVideosOrEmpty() : List<ShortVideo> {
            return sharedVideos.orEmpty();
        }

        fun enableFlag() {
            sharedFlag = true
        }
    }

    val pages = ArrayList<List<ShortVideo>?>()

    private var pageIndex: Int = -1

    fun nextPage(): List<ShortVideo>? {
        // Pre-increment: the first call returns page 0; past the last page it returns null, and
        // the index keeps growing.
        return pages.getOrNull(++pageIndex)
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    // 按 6、10、10 条分页，最多取前 26 条
    fun splitPages(data: ShortVideoData?) {
        // Resetting to -1 makes the next nextPage call start again at the first page.
        pageIndex = -1
        pages.clear()
        val size = data?.list?.size ?: 0
        if (size <= 0) {
            return
        }
        // For example, 20 items give pages 0-5, 6-15 and 16-19, while 30 items give 0-5, 6-15 and
        // 16-25, and items 26-29 are dropped.
        if (size <= 6) {
            pages.add(data?.list?.subList(0, size))
        } else {
            pages.add(data?.list?.subList(0, 6))
            if (7 <= size && 16 >= size) {
                pages.add(data?.list?.subList(6, size))
            } else {
                pages.add(data?.list?.subList(6, 16))
                if (17 <= size && 26 >= size) {
                    pages.add(data?.list?.subList(16, size))
                } else {
                    pages.add(data?.list?.subList(16, 26))
                }
            }
        }
    }
}
