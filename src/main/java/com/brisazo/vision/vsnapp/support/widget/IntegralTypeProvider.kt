/*
 * Lets a caller ask an implementer for its WatchIntegralType.
 */
package com.brisazo.vision.vsnapp.support.widget

interface IntegralTypeProvider {
    fun getIntegralType(): WatchIntegralType
}
