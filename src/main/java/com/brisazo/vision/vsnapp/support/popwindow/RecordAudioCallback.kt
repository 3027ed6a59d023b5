/*
 * Reports a recorded voice file with its length in seconds, or a cancel.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import java.io.File

interface RecordAudioCallback {

  fun onRecordSuccess(file: File, duration: Int)

  fun onRecordCancel()

}
