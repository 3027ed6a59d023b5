/*
 * Lists the sources a video can come from, for example as passed to the video publish screen.
 */
package com.brisazo.vision.vsnapp.support.camera

import com.belromex.appframework.INoproguard

enum class VideoFrom : INoproguard {
  /**
   * 从行情录制
   */
  CAMERA_QUOTATION,
  /**
   * 从相机录制
   */
  CAMERA_RECORD,

  /**
   * 从草稿箱
   */
  DRAFTS,
  /**
   * 从照片录制
   */
  PHOTO,
  /**
   * 新的从照片录制
   */
  PHOTO_NEW,
  /**
   * 从照片录制
   */
  PHOTO_PICTURE,
}
