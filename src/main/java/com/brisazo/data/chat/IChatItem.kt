/*
 * Holds integer type codes that tag one-to-one chat items by content kind and by side; per the
 * comments, left codes mark the other party, right codes mark self, and one code marks a
 * timestamp.
 */
package com.brisazo.data.chat

interface IChatItem {

    /**
     * The values run from 0 to 16 with no gaps or repeats, so each code names exactly one kind.
     * IGroupChatItem reuses some of these numbers for different kinds, for example 1, so codes
     * from the two interfaces must not be mixed.
     */
    companion object {
        //文字（other）
        const val ITEM_CHAT_LEFT_TEXT = 0
        //图片（other）
        const val ITEM_CHAT_LEFT_IMAGE = 1
        //文字（self）
        const val ITEM_CHAT_RIGHT_TEXT = 2
        //图片（self）
        const val ITEM_CHAT_RIGHT_IMAGE = 3
        //时间
        const val ITEM_CHAT_TIMESTAMP = 4
        //Link-URL+文字（other）
        const val ITEM_CHAT_LEFT_LINK = 5
        //Link-URL+文字（self）
        const val ITEM_CHAT_RIGHT_LINK = 6
        //Pure Link-URLonly（other）
        const val ITEM_CHAT_LEFT_PURE_LINK = 7
        //Pure Link-URLonly（self）
        const val ITEM_CHAT_RIGHT_PURE_LINK = 8
        //pdf（other）
        const val ITEM_CHAT_LEFT_PDF = 9
        //pdf（self）
        const val ITEM_CHAT_RIGHT_PDF = 10
        //录音（other）
        const val ITEM_CHAT_LEFT_AUDIO = 11
        //录音（self）
        const val ITEM_CHAT_RIGHT_AUDIO = 12
        //视频（other）
        const val ITEM_CHAT_LEFT_VIDEO = 13
        //视频（self）
        const val ITEM_CHAT_RIGHT_VIDEO = 14
        //表情（other）
        const val ITEM_CHAT_LEFT_EMOTION_IMAGE = 15
        //表情（self）
        const val ITEM_CHAT_RIGHT_EMOTION_IMAGE = 16
    }
}
