/*
 * Pairs an optional label text with the WatchIntegralType it belongs to.
 */
package com.brisazo.vision.vsnapp.support.widget

class IntegralInfo(
        val label: String?,
        val integralType: WatchIntegralType
)
