/*
 * A paid live search result whose optional trace id and list both default to null.
 */
package com.brisazo.data.main

import com.brisazo.data.live.SearchPaidLive

class SearchPaidLiveResult(val traceId: String? = null, val list: MutableList<SearchPaidLive>? = null)
