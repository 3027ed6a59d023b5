/*
 * Returns the item's type value as its view type, or UN_KNOW's value when the type is unset; a
 * null item throws.
 */
package com.brisazo.roboadvisor

import com.brisazo.roboadvisor.data.RoboAdvisorData

internal object MessageViewTypeResolver : (RoboAdvisorData?, Int) -> Int {
    override fun invoke(data: RoboAdvisorData?, pos: Int): Int {
        return (data!!.type ?: RoboAdvisorData.Type.UN_KNOW).value
    }
}
