/*
 * Gives TOPIC_DETAIL 1, CIRCLE_DYNAMIC_DETAIL 2 and POINT_DETAIL 3, indexed by PageType ordinal.
 * Any other PageType constant is left at 0.
 */
package com.brisazo.vision.vsnapp.me.noticev2.like;

import com.brisazo.vision.vsnapp.support.navigation.PageType;

// Switch lookup table: PageType ordinal to case index.
public final class LikeNavigationMap {
    /**
     * The length follows PageType.values(), so no ordinal can fall outside the array.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType = new int[PageType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.TOPIC_DETAIL.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.CIRCLE_DYNAMIC_DETAIL.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.POINT_DETAIL.ordinal()] = 3;
    }
}
