package com.belromex.expression

import com.belromex.expression.data.Expression

/**
 * Only onExpressionSelected must be implemented; tab and close callbacks default to no-ops.
 */
interface ExpressionListener {
    /**
     * 切换tab
     * @param name 选中的tab
     */
    fun onTabSelected(name: String) {}

    /**
     * 表情选择
     * @param expression 选中的表情
     * @param tabId 表情所在tab标识
     */
    fun onExpressionSelected(tabId: String, expression: Expression)

    /**
     * 表情面板关闭
     */
    fun onPanelClosed() {}
}
