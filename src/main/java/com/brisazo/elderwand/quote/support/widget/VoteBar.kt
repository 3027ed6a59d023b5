package com.brisazo.elderwand.quote.support.widget

/**
 * One point of a line drawn by SimpleAvgView: its x and y in pixels (y is NaN for an invalid
 * value) and the value it stands for.
 */
class VoteBar(val x: Float, val y: Float, val value: Float)
