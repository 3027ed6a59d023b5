/*
 * Names the two display modes a list can use: simple or expandable.
 */
package com.belromex.simulated.trading.holdentrust.adapter

enum class DisplayMode {
    SIMPLE,      // 简洁模式
    EXPANDABLE   // 可展开模式
}
