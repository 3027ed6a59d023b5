package com.brisazo.elderwand.quote.support.event

/**
 * 监听所有列表的滚动消息
 */
class ScrollEvent
