/*
 * Upload states, NONE through UPLOADING to SUCCESS or ERROR, visible only inside this module.
 */
package com.brisazo.vision.vsnapp.creator.publish

internal enum class UploadStatus {
    NONE, UPLOADING, SUCCESS, ERROR
}
