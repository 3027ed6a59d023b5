/*
 * Pairs an optional numeric id with optional text, as held in the audio manager's article.
 */
package com.brisazo.vision.vsnapp.common.audio

class IdText(
        val id: Int?,
        val text: String?
)
