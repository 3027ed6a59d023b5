/*
 * Four states a stream push can be in, declared in this order.
 */
package com.brisazo.push

/**
 * 推流的几种状态
 */
enum class PushState2 {
    IDEl,
    PREPARE,
    PUSHING,
    ERROR
}
