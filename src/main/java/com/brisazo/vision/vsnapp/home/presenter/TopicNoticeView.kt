/*
 * Extends AlbumStateView with callbacks for a topic theme, a newbie gift, a text message and a
 * generic error.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.TopicTheme
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface TopicNoticeView : AlbumStateView {
    fun showTopicTheme(topicTheme: TopicTheme?)
    fun showNewbieGift(newbieGift: NewbieGift?)
    fun showMessage(content: String)

    fun showError()

}
