/*
 * Gives NewTagTargetType.VIDEO 1 and POINT 2, indexed by ordinal. Every other NewTagTargetType
 * constant reads 0.
 */
package com.brisazo.vision.vsnapp.newtag;

import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType;

// Switch lookup table: TagType ordinal to case index.
public final class NewTagNavigationMap {
    /**
     * Sized by NewTagTargetType.values().length, which is the same enum the static block indexes
     * with.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType = new int[NewTagTargetType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.VIDEO.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.POINT.ordinal()] = 2;
    }
}
