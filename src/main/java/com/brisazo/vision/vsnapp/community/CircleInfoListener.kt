/*
 * Contract for receiving a CircleInfo through one callback.
 */
package com.brisazo.vision.vsnapp.community

import com.brisazo.data.circle.CircleInfo

interface CircleInfoListener {

    fun onCircleInfo(info: CircleInfo)

}
