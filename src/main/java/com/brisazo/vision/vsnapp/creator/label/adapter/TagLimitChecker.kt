/*
 * Lets a holder ask whether the selected-tag limit has been reached.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

interface TagLimitChecker {
    fun isTagLimitReached(): Boolean
}
