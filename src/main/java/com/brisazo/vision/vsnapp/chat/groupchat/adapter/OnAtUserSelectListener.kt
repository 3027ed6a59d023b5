/*
 * Callback that receives the selected AtUser through onAtUserSelected.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import com.brisazo.data.AtUser

interface OnAtUserSelectListener {
    fun onAtUserSelected(atUser: AtUser)
}
