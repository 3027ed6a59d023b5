/*
 * Three image display modes; the enum holds only its constants.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

enum class ImageDisplayMode {
    FULL_SCREEN, MAX_HEIGHT, ONE_TO_ONE
}
