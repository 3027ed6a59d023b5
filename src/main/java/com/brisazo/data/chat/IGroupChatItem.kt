/*
 * Holds integer type codes for group chat items: a left (other) and a right (self) code for each
 * of text, image, emotion image, audio and video.
 */
package com.brisazo.data.chat

interface IGroupChatItem {

    /**
     * Values 0 to 9 are distinct, but the pairs follow no fixed pattern: text is 1/0 and video is
     * 4/7, so side can't be derived from parity.
     */
    companion object {
        //文字（other）
        const val ITEM_CHAT_LEFT_TEXT = 1
        //文字（self）
        const val ITEM_CHAT_RIGHT_TEXT = 0

        //图片（other）
        const val ITEM_CHAT_LEFT_IMAGE = 3
        //图片（self）
        const val ITEM_CHAT_RIGHT_IMAGE = 2

        //表情（other）
        const val ITEM_CHAT_LEFT_EMOTION_IMAGE = 8
        //表情（self）
        const val ITEM_CHAT_RIGHT_EMOTION_IMAGE = 9

        //录音（other）
        const val ITEM_CHAT_LEFT_AUDIO = 5
        //录音（self）
        const val ITEM_CHAT_RIGHT_AUDIO = 6

        //视频（other）
        const val ITEM_CHAT_LEFT_VIDEO = 4
        //视频（self）
        const val ITEM_CHAT_RIGHT_VIDEO = 7

    }
}
