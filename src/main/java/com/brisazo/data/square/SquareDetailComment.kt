/*
 * Pairs a topic with its comments; an unset comments property reads as a fresh empty
 * SquareComment, never null.
 */
package com.brisazo.data.square

class SquareDetailComment {
    var topic: SquareTopic? = null
    var comments: SquareComment? = null
        get() {
            if (field == null) {
                return SquareComment()
            }
            return field
        }
}
