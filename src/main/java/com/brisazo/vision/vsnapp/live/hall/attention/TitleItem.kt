/*
 * Marker item carrying title text, which the recommend adapter renders as view type 1.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

class TitleItem(val text: String) {
    // 用于标识推荐列表标题位置的占位项
}
