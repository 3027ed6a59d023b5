/*
 * Holds the live hall's anchor lists, each starting empty but nullable when reassigned.
 */
package com.brisazo.data.live

class LiveHallData {
	var platform: MutableList<NLiveAnchor>? = arrayListOf()
	var third: MutableList<NLiveAnchor>? = arrayListOf()
	var personal: MutableList<NLiveAnchor>? = arrayListOf()
	var list: MutableList<NLiveAnchor>? = arrayListOf()
}
