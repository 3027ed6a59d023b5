/*
 * Lists AlbumDetailInfo entries as an AlmightyListModule, and forwards the given style as
 * layoutStyle.
 */
package com.brisazo.data.topic

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.LayoutStyle

class AlbumModule(
    id: Long? = null,
    name: String? = null,
    title: String? = null,
    visible: Boolean? = null,
    subtitle: String? = null,
    list: List<AlbumDetailInfo>? = null,
    style: LayoutStyle? = null,
) : AlmightyListModule<AlbumDetailInfo>(
    id = id,
    title = title,
    list = list,
    layoutStyle = style
) {
	/**
	 * Transient, so Java serialization and Gson by default skip it; volatile, so a write on one
	 * thread is seen by others.
	 */
	@Transient
	@Volatile
	var isTrackShown = false
}
