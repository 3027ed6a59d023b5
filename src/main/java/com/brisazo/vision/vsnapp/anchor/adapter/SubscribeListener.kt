/*
 * Receives the bound subscription when AnchorSubscribeView's subscribe button is clicked.
 */
package com.brisazo.vision.vsnapp.anchor.adapter

import com.brisazo.data.AnchorColumnSubscription

interface SubscribeListener {

    fun onSubscribe(subscription: AnchorColumnSubscription)

}
