/*
 * Interface through which a chosen circle member is handed back to the listener.
 */
package com.brisazo.vision.vsnapp.home.widght

import com.brisazo.data.circle.CircleMember

interface CircleMemberCallback {
    fun onMemberSelected(member: CircleMember)
}
