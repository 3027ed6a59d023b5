/*
 * Click callbacks for a row and its participate button, implemented by ShotPresenter.
 */
package com.brisazo.vision.vsnapp.shot

import com.brisazo.data.Activity

interface ShotItemListener {
    fun onItemClick(item: Activity)
    fun onParticipate(item: Activity)
}
