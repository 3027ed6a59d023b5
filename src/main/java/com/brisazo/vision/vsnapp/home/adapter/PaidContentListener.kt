/*
 * Callback for taps on a paid-content item, passing the tapped item.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.topic.PaidContentItem

interface PaidContentListener {
    fun onPaidContentClick(item: PaidContentItem)
}
