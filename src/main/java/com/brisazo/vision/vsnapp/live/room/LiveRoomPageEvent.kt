/*
 * Carries a page index; LiveRoomItemFragment compares it with its own index.
 */
package com.brisazo.vision.vsnapp.live.room

class LiveRoomPageEvent(val pageIndex: Int)
