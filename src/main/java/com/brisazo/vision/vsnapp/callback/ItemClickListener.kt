/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.brisazo.vision.vsnapp.callback

import android.view.View

interface ItemClickListener {
    fun onItemClick(view: View, pos: Int)
}
