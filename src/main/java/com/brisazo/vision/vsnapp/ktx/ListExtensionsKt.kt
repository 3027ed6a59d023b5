package com.brisazo.vision.vsnapp.ktx

import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceAtLeast

/**
 * 在 list 中从 [startIndex] 开始向前（包括[startIndex]）匹配最后一个符合 [predicate] 返回为 true 的元素。
 *
 * @return 最后一个符合匹配的元素的下标，如果找不到，那么返回 -1
 */
fun <T> List<T>.indexOfFirstByReversed(startIndex: Int, predicate: (T) -> Boolean): Int {
    // startIndex above the last index is clamped to size - 1; a negative startIndex or an empty
    // list skips the loop and gives -1. Example: size 5, startIndex 9 scans 4, 3, 2, 1, 0.
    for (r in startIndex.coerceAtMost(size - 1) downTo 0) {
        val t = get(r)
        if (predicate.invoke(t)) {
            return r
        }
    }
    return -1
}

/**
 * 从 [fromIndex] 到 [toIndex] or [size] 范围内截取列表
 */
fun <T> List<T>.subUntilEnd(fromIndex: Int, toIndex: Int): List<T> {
    // Only the end is clamped: toIndex 10 on a 4-item list ends at 4, but a fromIndex above that
    // end still throws.
    return subList(fromIndex, toIndex.coerceAtMost(size))
}

/**
 * 从列表的尾部截取 n 个元素
 */
fun <T> List<T>.tail(count: Int): List<T> {
    // count at or above size returns the whole list; a negative count makes from larger than size
    // and subList throws. Example: size 5, count 2 gives indices 3 and 4.
    val from = (size - count).coerceAtLeast(0)
    return subList(from, size)
}
