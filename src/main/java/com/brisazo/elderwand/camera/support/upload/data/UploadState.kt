/*
 * Lists the upload stages none, init, start and stop, in order.
 */
package com.brisazo.elderwand.camera.support.upload.data

enum class UploadState {

    NONE,
    INIT,
    START,
    STOP

}
