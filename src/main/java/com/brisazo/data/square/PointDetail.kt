/*
 * Holds one comment, which only this class can set.
 */
package com.brisazo.data.square

import com.brisazo.data.user.NewComment

class PointDetail {
    var comment: NewComment? = null
        private set
}
