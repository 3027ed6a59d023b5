/*
 * Maps NewTagTargetType ordinals so that VIDEO is 1 and POINT is 2. Any other constant keeps the
 * default 0.
 */
package com.brisazo.vision.vsnapp.newtag.stock;

import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType;

// Switch lookup table: TagType ordinal to case index.
public final class StockNewTagMap {
    /**
     * The length comes from NewTagTargetType.values(), so every ordinal fits.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType = new int[NewTagTargetType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.VIDEO.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.POINT.ordinal()] = 2;
    }
}
