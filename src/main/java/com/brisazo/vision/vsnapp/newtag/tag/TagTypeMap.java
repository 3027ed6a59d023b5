/*
 * Gives NewTagTargetType.VIDEO 1 and POINT 2 by ordinal, with 0 for any other constant. No import
 * is needed because the enum is in this same package.
 */
package com.brisazo.vision.vsnapp.newtag.tag;

// Switch lookup table: TagType ordinal to case index.
public final class TagTypeMap {
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType = new int[NewTagTargetType.values().length];

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.VIDEO.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$newtag$tag$TagType[NewTagTargetType.POINT.ordinal()] = 2;
    }
}
