/*
 * Gives ALL 1, MY_FANS 2 and OWN 3 by PermissionType ordinal, filled once when the class
 * initializes. A constant outside these three reads 0.
 */
package com.brisazo.vision.vsnapp.me.setting;

import com.brisazo.data.PermissionType;

// Switch lookup table: PermissionType ordinal to case index.
public final class PermissionTypeMap {
    /**
     * The array is sized by values().length, so indexing with any constant's ordinal stays in
     * bounds.
     */
    public static final int[] $SwitchMap$com$brisazo$data$PermissionType = new int[PermissionType.values().length];

    static {
        $SwitchMap$com$brisazo$data$PermissionType[PermissionType.ALL.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$PermissionType[PermissionType.MY_FANS.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$PermissionType[PermissionType.OWN.ordinal()] = 3;
    }
}
