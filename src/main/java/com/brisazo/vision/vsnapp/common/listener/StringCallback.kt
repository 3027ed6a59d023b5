/*
 * A callback that receives one string result.
 */
package com.brisazo.vision.vsnapp.common.listener

interface StringCallback {
    fun onResult(result: String)
}
