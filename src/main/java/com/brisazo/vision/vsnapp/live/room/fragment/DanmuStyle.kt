/*
 * Danmaku styling carried in DanmaData.data; a null bgColor or borderColor skips that layer.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

data class DanmuStyle(val textColor: Int,
                      val bgColor: Int?,
                      val bgAlpha: Float?,
                      val borderColor: Int?,
                      val forceShow: Boolean)
