/*
 * Empty object declaration with no state or members.
 */
package com.belromex.simulated.trading.util

object TradeSingleton
