package com.brisazo.videorecordsdk.core.editor

/**
 * Prepares a recorded video for editing.
 */
class VideoProcessor : BaseProcessor() {
    fun process(videoPath: String) {
        start { }
    }
}
