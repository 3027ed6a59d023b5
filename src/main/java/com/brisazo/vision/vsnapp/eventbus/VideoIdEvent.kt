/*
 * Identifies a video to subscribers by its Long id.
 */
package com.brisazo.vision.vsnapp.eventbus

class VideoIdEvent(val videoId: Long)
