/*
 * Enumerates where a creation target came from, each with a display label.
 */
package com.brisazo.data.event

/**
 * 目标来源类型，[H5,APP,NONE]，value 为属性值的别名
 */
enum class TargetSourceType(val value:String) {
    H5("H5创作推荐"),
    APP("APP创作推荐"),
    /**
     * TargetData uses this value when no sourceType is passed.
     */
    NONE("自主创作")
}
