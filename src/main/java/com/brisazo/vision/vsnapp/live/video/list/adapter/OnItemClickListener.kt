/*
 * Callback an adapter invokes with the tapped row's view and its adapter position.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.View

interface OnItemClickListener{
	fun onItemClick(view:View,position:Int)
}
