/*
 * Lifecycle of one upload stage: not started, uploading, succeeded or failed.
 */
package com.brisazo.vision.vsnapp.circle.publish

enum class PublishState {
    NONE, UPLOADING, SUCCESS, ERROR
}
