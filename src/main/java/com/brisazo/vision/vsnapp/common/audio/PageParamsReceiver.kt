/*
 * Containers implementing this get data passed through setPageParams.
 */
package com.brisazo.vision.vsnapp.common.audio

interface PageParamsReceiver {
    fun receivePageParams(params: Any)
}
