package com.brisazo.videorecordsdk.core.editor

/**
 * Turns a list of pictures into the video to edit.
 */
class PictureProcessor : BaseProcessor() {
    fun process(pictureList: List<String>) {
        start { it.setPictureList(ArrayList(pictureList), PICTURE_FPS) }
    }

    companion object {
        private const val PICTURE_FPS = 20
    }
}
