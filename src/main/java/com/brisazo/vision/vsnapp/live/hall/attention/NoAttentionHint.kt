/*
 * Marker item that the recommend adapter shows as view type 2, the hint row.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

class NoAttentionHint {
    // 用于标识没有关注数据时的占位项
}
