/*
 * Single callback reporting which circle member was selected.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import com.brisazo.data.circle.CircleMember

interface CircleMemberListener {

    fun onMemberSelected(member: CircleMember)

}
