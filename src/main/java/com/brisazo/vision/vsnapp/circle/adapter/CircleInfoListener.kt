/*
 * Single callback fired when a circle's info entry is tapped.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import com.brisazo.data.circle.CircleInfo

interface CircleInfoListener {

    fun onCircleInfoClick(info: CircleInfo)

}
