/*
 * A live anchor search result whose optional trace id and list both default to null.
 */
package com.brisazo.data.main

import com.brisazo.data.live.NLiveAnchor

class SearchLive(val traceId: String? = null, val list: MutableList<NLiveAnchor>? = null)
