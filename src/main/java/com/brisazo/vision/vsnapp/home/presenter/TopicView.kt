/*
 * Extends AlbumStateView with callbacks for a topic theme, paid content with a show flag, a newbie
 * gift, a text message and a generic error.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.topic.PaidContentData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface TopicView : AlbumStateView {
    fun showTopicTheme(topicTheme: TopicTheme?)
    fun showPaidContent(isShow: Boolean, paidContent: PaidContentData?)
    fun showNewbieGift(newbieGift: NewbieGift?)
    fun showMessage(content: String)

    fun showError()

}
