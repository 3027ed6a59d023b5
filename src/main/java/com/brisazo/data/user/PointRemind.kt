/*
 * Holds reminder text and a flag; isComplete reads a null isCompleted as false.
 */
package com.brisazo.data.user

class PointRemind(val text: String?, val description: String?, val highlightText: String? = null, val isCompleted: Boolean? = null) {
    val isComplete: Boolean
        get() {
            return isCompleted == true
        }
}
