/*
 * Adds a delete action to the expression click callbacks.
 */
package com.belromex.expression.widget

import com.belromex.expression.adapter.ExpressionClickListener

interface ExpressionSelectListener : ExpressionClickListener {
    fun onDelete()
}
