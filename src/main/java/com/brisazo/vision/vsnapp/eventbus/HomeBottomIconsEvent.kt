/*
 * Delivers the home bottom icon list, which must be assigned before it is read, or the read
 * throws.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.main.HomeBottomIconData

class HomeBottomIconsEvent {
    lateinit var homeBottomIcons: List<HomeBottomIconData>
}
