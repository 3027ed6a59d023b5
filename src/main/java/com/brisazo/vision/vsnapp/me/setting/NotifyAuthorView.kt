/*
 * View contract, extending AlbumStateView, through which a caller delivers an updated NotifyAuthor
 * value.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.data.setting.NotifyAuthor
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface NotifyAuthorView : AlbumStateView {
    fun updateNotifyAuthor(newNotifyAuthor: NotifyAuthor)
}
