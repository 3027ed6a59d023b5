/*
 * Holds an optional list of strings together with a Pager.
 */
package com.brisazo.data.live

import com.brisazo.data.video.Pager

class FullScreenGiftAnimData(val data: List<String>?, val pager: Pager)
