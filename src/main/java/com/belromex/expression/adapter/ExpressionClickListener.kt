/*
 * Callback that receives a clicked Expression together with the ExpressionTab holding it.
 */
package com.belromex.expression.adapter

import com.belromex.expression.data.Expression
import com.belromex.expression.data.ExpressionTab

interface ExpressionClickListener {
    fun onExpressionClick(expression: Expression, tab: ExpressionTab)
}
