/*
 * Turns raw chart data into display values: the percent change of each trend point from a fixed
 * baseline, written into the items in place, and Gantt nodes where the current stage gets a
 * palette color picked by its position and every other stage is grayed. Colors are resolved
 * through the application context.
 */
package com.brisazo.roboadvisor.util

import androidx.core.content.ContextCompat
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorApplication
import com.brisazo.roboadvisor.data.GanttData
import com.brisazo.roboadvisor.data.TendValue
import java.math.RoundingMode

/**
 * 图表数据处理工具类
 */
object ChartDataHelper {

    /**
     * 计算涨跌幅
     * @param tendValues 走势数据列表
     * @return 处理后的数据列表
     */
    fun computeUpDown(tendValues: List<TendValue>?): List<TendValue>? {
        if (tendValues.isNullOrEmpty()) return tendValues

        // The baseline is the first nonzero originValue and never moves, so each change is
        // measured from it, not from the previous point; zero items before it get 0.
        var prevValue = 0f

        tendValues.forEach { item ->
            if (prevValue == 0f) {
                item.upDown = 0f
                prevValue = item.originValue
            } else {
                // The difference is multiplied by 100 before dividing and rounded half-up to two
                // places: baseline 10 with value 11 gives 10.00, and with 9.5 gives -5.00.
                val value = ((item.originValue - prevValue) * 100).toBigDecimal()
                    .divide(prevValue.toBigDecimal(), 2, RoundingMode.HALF_UP)
                    .toDouble()
                    .toFloat()
                item.upDown = value
            }
        }

        // Returns the same list instance, now changed in place.
        return tendValues
    }

    /**
     * 处理甘特图数据
     * 将 lvList 转换为 GanttData 对象列表
     * @param lvList 甘特图各节点名称
     * @param currentLv 当前生命周期节点
     * @return GanttData 列表
     */
    fun buildGanttData(lvList: List<String>?, currentLv: String?): List<GanttData>? {
        val ganttLevelColors = listOf(
            R.color.robo_industry_gantt_level_color_1,
            R.color.robo_industry_gantt_level_color_2,
            R.color.robo_industry_gantt_level_color_3,
            R.color.robo_industry_gantt_level_color_4,
            R.color.robo_industry_gantt_level_color_5
        )

        val ganttData = mutableListOf<GanttData>()

        // A null lvList yields an empty list; every name equal to currentLv is highlighted, and
        // none is if currentLv is null.
        lvList?.forEachIndexed { index, lvName ->
            val isCurrentLevel = lvName == currentLv
            val colorRes = if (isCurrentLevel) {
                // The palette is indexed by list position, so the current stage must be among the
                // first five entries.
                ganttLevelColors[index]
            } else {
                R.color.robo_industry_gantt_level_color_default
            }

            val blockColor = ContextCompat.getColor(
                RoboAdvisorApplication.getInstance().context,
                colorRes
            )
            val nameColor = if (isCurrentLevel) {
                ContextCompat.getColor(RoboAdvisorApplication.getInstance().context, colorRes)
            } else {
                ContextCompat.getColor(
                    RoboAdvisorApplication.getInstance().context,
                    R.color.robo_industry_gantt_text_color_default
                )
            }

            ganttData.add(
                GanttData(
                    lvName,
                    blockColor,
                    nameColor
                )
            )
        }

        return ganttData
    }
}
