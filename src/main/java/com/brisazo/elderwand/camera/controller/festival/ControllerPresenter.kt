/*
 * When the base presenter reports a successful recording stop, this derives the file's cache key
 * and posts a call to open the video through the handler, returning the base result unchanged.
 */
package com.brisazo.elderwand.camera.controller.festival

import com.brisazo.elderwand.camera.controller.BaseControllerPresenter
import com.brisazo.elderwand.camera.media.cache.VideoCacheHelper

open class ControllerPresenter protected constructor() : BaseControllerPresenter<FestivalView>(null) {
    override fun onRecordStopped(filePath: String): Boolean {
        val result = super.onRecordStopped(filePath)
        if (result) {
            val key = VideoCacheHelper.getFileKey(filePath)
            handler.post { view.openVideo(filePath, key) }
        }
        return result
    }
}
