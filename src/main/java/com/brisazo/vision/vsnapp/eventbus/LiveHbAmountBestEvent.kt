package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.LiveHbAmountBestData

/**
 * 最佳红包分润
 * */
class LiveHbAmountBestEvent(val hbAmountBest: LiveHbAmountBestData?)
