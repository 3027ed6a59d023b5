/*
 * Maps PageType ordinals to ints: TOPIC_DETAIL is 1, CIRCLE_DYNAMIC_DETAIL is 2 and POINT_DETAIL
 * is 3. VIDEO_DETAIL is not written, so it reads 0 here, unlike in the notice table.
 */
package com.brisazo.vision.vsnapp.me.noticev2.at;

import com.brisazo.vision.vsnapp.support.navigation.PageType;

// Switch lookup table: PageType ordinal to case index.
public final class MentionNavigationMap {
    /**
     * The length comes from PageType.values(), so indexing by any constant's ordinal stays in
     * range.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType = new int[PageType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.TOPIC_DETAIL.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.CIRCLE_DYNAMIC_DETAIL.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.POINT_DETAIL.ordinal()] = 3;
    }
}
