/*
 * Holds one int per PageType constant, indexed by ordinal: TOPIC_DETAIL is 1, VIDEO_DETAIL is 2
 * and CIRCLE_DYNAMIC_DETAIL is 3. Every other constant keeps the array's default 0, which matches
 * none of these numbers.
 */
package com.brisazo.vision.vsnapp.me.noticev2;

import com.brisazo.vision.vsnapp.support.navigation.PageType;

// Switch lookup table: PageType ordinal to case index.
public final class NoticeNavigationMap {
    /**
     * Sizing from values().length keeps every PageType ordinal in bounds, and that holds even if
     * constants are added.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType = new int[PageType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.TOPIC_DETAIL.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.VIDEO_DETAIL.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.CIRCLE_DYNAMIC_DETAIL.ordinal()] = 3;
    }
}
