/*
 * Decides whether two bottom-tab entries count as the same: a null other never matches, an entry
 * with defaultFlag compares page types parsed from both jump URLs, and all others compare ids.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter

fun HomeBottomIconData.isSameData(other: HomeBottomIconData?): Boolean {
    if (other == null) {
        return false
    }
    return if (this.defaultFlag || other.defaultFlag) BrisazoUrlRouter.getJumpMessage(jumpUrl)?.type == BrisazoUrlRouter.getJumpMessage(other.jumpUrl)?.type else id == other.id
}
