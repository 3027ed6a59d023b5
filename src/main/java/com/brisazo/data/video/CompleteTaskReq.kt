/*
 * Task-completion request that can only be made through build, which always keeps taskType
 * "WATCH_ALBUM" and wraps the ids in Extra.
 */
package com.brisazo.data.video

class CompleteTaskReq
    private constructor(
        val taskType: String = "WATCH_ALBUM",
        val extra: Extra
    ) {
    companion object {
        fun build(albumId: Long, videoId: Long, value: Long): CompleteTaskReq{
            val extra = Extra(albumId, videoId, value)
            return CompleteTaskReq(extra = extra)
        }
    }
}
