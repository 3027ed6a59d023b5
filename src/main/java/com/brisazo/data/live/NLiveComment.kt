/*
 * Pairs one page of comments with the Pager describing that page.
 */
package com.brisazo.data.live

import com.brisazo.data.video.Pager

data class NLiveComment(val list: List<NComment>, val pager: Pager)
