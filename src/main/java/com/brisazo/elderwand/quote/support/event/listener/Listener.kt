package com.brisazo.elderwand.quote.support.event.listener

/**
 * 听谁
 */
interface Listener
