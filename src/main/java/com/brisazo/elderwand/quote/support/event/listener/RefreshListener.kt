/*
 * Callback run when a reload of data is posted.
 */
package com.brisazo.elderwand.quote.support.event.listener

/**
 * 刷新接口通过事件总线来统一接口
 */
interface RefreshListener : Listener {
    fun onRefresh()
}
