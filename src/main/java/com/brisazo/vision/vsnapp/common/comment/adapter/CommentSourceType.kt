/*
 * Three comment source kinds; the enum holds only its constants.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

enum class CommentSourceType {
    MAIN_CONTENT, MAIN_EXPORT_COMMENT, REPLAY_CONTENT
}
