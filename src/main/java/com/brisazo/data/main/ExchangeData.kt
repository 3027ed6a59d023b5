/*
 * Mutable holder for room and video lists, either of which may be null.
 */
package com.brisazo.data.main

import com.brisazo.data.live.NLiveAnchor

data class ExchangeData(var roomList: List<NLiveAnchor>?, var videoList: List<TodaySee>?)
