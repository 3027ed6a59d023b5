/*
 * Builds descending axis ticks in whole steps out from zero, stopping at the first step multiple
 * above max and the first below min.
 */
package com.brisazo.roboadvisor.widget.chart

/**
 * 坐标轴最大 最小值计算
 */
object AxisTickCalculator {

    fun computeAxisValues(max: Float, min: Float, step: Float): List<Float> {
        val tickList = ArrayList<Float>()
        var maxTemp = 0f
        tickList.add(maxTemp)
        // E.g. max 25, min -5 and step 10 give [30, 20, 10, 0, -10].
        while (max > 0 && maxTemp <= max) {
            maxTemp += step
            tickList.add(0, maxTemp)
        }

        var minTemp = 0f
        while (min < 0 && minTemp >= min) {
            minTemp -= step
            tickList.add(minTemp)
        }

        // Neither loop ran, so [0] becomes [1, 0, -1].
        if (tickList.size == 1) {
            val value = tickList[0]
            val interval = 1f
            tickList.add(0, value + interval)
            tickList.add(value - interval)
        }
        return tickList
    }
}
