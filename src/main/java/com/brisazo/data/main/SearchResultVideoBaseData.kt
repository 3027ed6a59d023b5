/*
 * A video search result with reassignable list and traceId and a fixed pager, where only traceId
 * is nullable.
 */
package com.brisazo.data.main

import com.brisazo.data.video.Pager
import com.brisazo.data.video.ShortVideo

class SearchResultVideoBaseData(var list: MutableList<ShortVideo>, var traceId: String?, val pager: Pager)
