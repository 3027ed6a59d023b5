/*
 * Pairs a nullable list of TDNewsData items with a nullable Pager.
 */
package com.brisazo.data.td

import com.brisazo.data.video.Pager

class TDNewsListData(val pager: Pager?, val list: List<TDNewsData>?)
