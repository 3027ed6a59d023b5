/*
 * Stock pool payload holding the login need, a permission flag and nullable entries.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.StockPoolData

class StockPoolItem(
    /**
     * 是否需要登录
     */
    var needLogin: Boolean?,
    /**
     * 当前用户是否有权限
     */
    var hasPermission: Boolean?,
    val list: List<StockPoolData>?,
)
