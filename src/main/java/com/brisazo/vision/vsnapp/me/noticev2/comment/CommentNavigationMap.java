/*
 * Maps PageType ordinals for comments: TOPIC_DETAIL is 1, CIRCLE_DYNAMIC_DETAIL is 2 and
 * POINT_DETAIL is 3. Constants such as VIDEO_DETAIL are never written and read 0.
 */
package com.brisazo.vision.vsnapp.me.noticev2.comment;

import com.brisazo.vision.vsnapp.support.navigation.PageType;

// Switch lookup table: PageType ordinal to case index.
public final class CommentNavigationMap {
    /**
     * The array is sized by PageType.values().length, so every ordinal indexes a slot.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType = new int[PageType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.TOPIC_DETAIL.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.CIRCLE_DYNAMIC_DETAIL.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$PageType[PageType.POINT_DETAIL.ordinal()] = 3;
    }
}
