/*
 * Activity-side listener that receives its manager when the manager is created.
 */
package com.brisazo.vision.vsnapp.common.audio

interface GlobalViewHost : GlobalViewListener {
    fun bindManager(manager: GlobalViewManager)
}
