/*
 * Holds a video id, its score and an optional room id.
 */
package com.brisazo.data

data class IntegralExtra(

        var roomId: Long?,
        /**
         * 视频id
         * */
        var videoId: Long,
        /**
         * 积分数
         * */
        var score: Int
)
