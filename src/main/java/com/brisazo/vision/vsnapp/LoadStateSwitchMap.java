package com.brisazo.vision.vsnapp;

import com.belromex.mvvmframework.LoadState;

// Ordinal lookup table for switches over LoadState.
public final class LoadStateSwitchMap {
    /**
     * Indexed by ordinal, so reordering LoadState constants without rebuilding this table would
     * map states to the wrong cases.
     */
    public static final int[] $SwitchMap$com$ytx$mvvmframework$LoadState = new int[LoadState.values().length];

    static {
        // Unlisted states keep 0 and fall to the default branch.
        $SwitchMap$com$ytx$mvvmframework$LoadState[LoadState.LOADING.ordinal()] = 1;
        $SwitchMap$com$ytx$mvvmframework$LoadState[LoadState.CONTENT.ordinal()] = 2;
        $SwitchMap$com$ytx$mvvmframework$LoadState[LoadState.EMPTY.ordinal()] = 3;
        $SwitchMap$com$ytx$mvvmframework$LoadState[LoadState.ERROR.ordinal()] = 4;
    }
}
