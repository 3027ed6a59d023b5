package com.brisazo.vision.vsnapp.support.mqtt

import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener

/**
 * A live room's topic: the lottery's prize draw ("live_room_lottery_prize") announces its winner
 * list; onWinnerList is called when it arrives.
 */
open class WinnerListListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        if (event == "live_room_lottery_prize") onWinnerList()
    }

    open fun onWinnerList() {}
}
