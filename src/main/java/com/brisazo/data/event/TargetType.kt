package com.brisazo.data.event

/**
 * 目标类型，[TAG, EVENT]
 */
enum class TargetType {
    /**
     * TargetData must always be given one of these, since targetType has no default.
     */
    EVENT,
    TAG
}
