/*
 * Maps AdType ordinals to branch numbers: VIDEO gives 1, LIVE gives 2, and every other constant's
 * slot stays 0.
 */
package com.brisazo.vision.vsnapp.utils;

import com.brisazo.data.video.AdType;

// 枚举序号到switch分支编号的映射表
public final class AdTypeSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$video$AdType = new int[AdType.values().length];

    static {
        $SwitchMap$com$brisazo$data$video$AdType[AdType.VIDEO.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$video$AdType[AdType.LIVE.ordinal()] = 2;
    }
}
