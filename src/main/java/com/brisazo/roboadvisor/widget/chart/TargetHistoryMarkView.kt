/*
 * Fills the marker of the bar and line chart with one text row and one color dot for each data set
 * at the highlighted position. Bar data sets are listed first, then line data sets, in up to six
 * fixed rows. A single running index, kept across both loops, picks the row for each set, and the
 * rows left over after the last set are hidden. With no entry or no highlight, the whole marker is
 * set to GONE. Each row's value text comes from the AnswerHistorySpecial.Data attached to the
 * entry.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.brisazo.roboadvisor.data.AnswerHistorySpecial
import com.brisazo.roboadvisor.databinding.WidgetRoboAdvisorTargetHistoryMarkViewBinding
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show

class TargetHistoryMarkView(context: Context?, attrs: AttributeSet?) : MarkerView(context, attrs) {


    private val binding = WidgetRoboAdvisorTargetHistoryMarkViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Hides row group index for indexes 0 to 5; any other index does nothing.
     */
    private fun updateGroupVisibility(index: Int) {
        when (index) {
            0 -> {
                binding.label1Group.hide()
            }
            1 -> {
                binding.label2Group.hide()
            }
            2 -> {
                binding.label3Group.hide()
            }
            3 -> {
                binding.label4Group.hide()
            }
            4 -> {
                binding.label5Group.hide()
            }
            5 -> {
                binding.label6Group.hide()
            }
            else -> {

            }
        }
    }

    /**
     * A null value prints as "null" through the string template, and a null color leaves the dot's
     * previous color in place; indexes above 5 are ignored, so only six data sets can be shown.
     */
    private fun setLabelRow(index: Int, name: String, value: String?, @ColorInt valueColor: Int?) {
        val text = "$name: $value"
        when (index) {
            0 -> {
                binding.label1.text = text
                if (valueColor != null) {
                    binding.dot1.setBackgroundColor(valueColor)
                }
                binding.label1Group.show()
            }
            1 -> {
                binding.label2.text = text
                if (valueColor != null) {
                    binding.dot2.setBackgroundColor(valueColor)
                }
                binding.label2Group.show()
            }
            2 -> {
                binding.label3.text = text
                if (valueColor != null) {
                    binding.dot3.setBackgroundColor(valueColor)
                }
                binding.label3Group.show()
            }
            3 -> {
                binding.label4.text = text
                if (valueColor != null) {
                    binding.dot4.setBackgroundColor(valueColor)
                }
                binding.label4Group.show()
            }
            4 -> {
                binding.label5.text = text
                if (valueColor != null) {
                    binding.dot5.setBackgroundColor(valueColor)
                }
                binding.label5Group.show()
            }
            5 -> {
                binding.label6.text = text
                if (valueColor != null) {
                    binding.dot6.setBackgroundColor(valueColor)
                }
                binding.label6Group.show()
            }
            else -> {
            }
        }
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null && highlight != null) {
            visibility = VISIBLE
            // The index is not reset between the two loops, so line rows continue after the bar
            // rows.
            var index = 0
            (chartView as BaseBarLineChart).combinedData.barData?.dataSets?.forEach {
                try {
                    // Reads the entry at the same position in each data set; a missing entry or a
                    // data type other than AnswerHistorySpecial.Data throws and goes to the catch.
                    val barEntry = it.getEntryForIndex(e.index) as BarEntry
                    val specialData = barEntry.data as AnswerHistorySpecial.Data
                    if (barEntry is BarEntry) {
                        setLabelRow(index, it.label, specialData.value, barEntry.color)
                    } else {
                        setLabelRow(index, it.label, specialData.value, it.color)
                    }
                    index++
                } catch (t: Throwable) {
                    t.printStackTrace()
                    setLabelRow(index, it.label, "", it.color)
                }
            }
            (chartView as BaseBarLineChart).combinedData.lineData?.dataSets?.forEach {
                try {
                    val lineEntry = it.getEntryForIndex(e.index)
                    val specialData = lineEntry.data as AnswerHistorySpecial.Data
                    // A line entry takes its own color only if it is a BarEntry; otherwise the
                    // data set color is used.
                    if (lineEntry is BarEntry) {
                        setLabelRow(index, it.label, specialData.value, lineEntry.color)
                    } else {
                        setLabelRow(index, it.label, specialData.value, it.color)
                    }
                    index++
                } catch (t: Throwable) {
                    t.printStackTrace()
                    setLabelRow(index, it.label, "", it.color)
                }
            }

            // hide the rows left unused by the current data sets
            for (i in index..6) {
                // For example, two bar sets and one line set leave index at 3, so rows 3 to 5 are
                // hidden; the pass for 6 falls into the no-op branch.
                updateGroupVisibility(i)
            }

        } else {
            // With a null entry or highlight, the marker is hidden completely.
            visibility = GONE
        }
    }


    override fun b(): Boolean {
        return true
    }

}
