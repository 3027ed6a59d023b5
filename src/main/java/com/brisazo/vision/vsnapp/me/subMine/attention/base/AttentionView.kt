package com.brisazo.vision.vsnapp.me.subMine.attention.base

import com.brisazo.vision.vsnapp.me.subMine.SubMineView

/**
 * Screen contract of the "my follows" lists; the item type is the row model of the list.
 */
interface AttentionView<T> : SubMineView
