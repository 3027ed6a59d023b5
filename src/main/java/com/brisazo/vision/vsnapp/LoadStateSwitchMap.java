package com.brisazo.vision.vsnapp;

import com.belromex.mvvmframework.ViewState;

// Ordinal lookup table for switches over ViewState.
public final class LoadStateSwitchMap {
    /**
     * Indexed by ordinal, so reordering ViewState constants without rebuilding this table would
     * map states to the wrong cases.
     */
    public static final int[] $SwitchMap$com$ytx$mvvmframework$LoadState = new int[ViewState.values().length];

    static {
        // Unlisted states keep 0 and fall to the default branch.
        $SwitchMap$com$ytx$mvvmframework$LoadState[ViewState.LOADING.ordinal()] = 1;
        $SwitchMap$com$ytx$mvvmframework$LoadState[ViewState.CONTENT.ordinal()] = 2;
        $SwitchMap$com$ytx$mvvmframework$LoadState[ViewState.EMPTY.ordinal()] = 3;
        $SwitchMap$com$ytx$mvvmframework$LoadState[ViewState.ERROR.ordinal()] = 4;
    }
}
