/*
 * Callback contract invoked when the user picks a tag from a list.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import com.brisazo.data.user.Tag

interface OnTagSelectedListener {
    fun onTagSelected(tag: Tag)
}
