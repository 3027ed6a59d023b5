/*
 * Holds one indicator series for a chart: a name, a color, a bar-or-line flag and a float array.
 * Appending creates a new, larger array rather than growing the old one. copy returns a new object
 * with its own array, and copyAndAdd builds its data through FloatArrays.appendFloat. addLatest,
 * updateData and updateOrAddData change this object in place, and updates outside the range are
 * logged under the IndexLineData tag and otherwise ignored.
 */
package com.belromex.stock.chart.model;

import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.adjust.FloatArrays;

import java.util.Arrays;

public class IndexLineData {
    private static final String TAG = "IndexLineData";

    public String name;
    public float[] data;
    public boolean barLine;
    public int color;

    /**
     * Used only by copy and copyAndAdd, which set every field themselves.
     */
    private IndexLineData(){ }

    /**
     * 创建线数据
     * @param name 线的名称，如MA5，用于绘制则显示在图表标签
     * @param data 数据
     * @param color 颜色
     */
    public IndexLineData(String name, float[] data, int color){
        this.name = name;
        this.data = data;
        this.color = color;
    }

    /**
     * 创建线数据
     * @param name 线的名称，如MA5，用于绘制则显示在图表标签
     * @param data 数据
     * @param color 颜色
     * @param barLine 是否柱线
     */
    public IndexLineData(String name, float[] data, int color, boolean barLine){
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }

    /**
     * 在末尾添加最新数据
     */
    public void addLatest(float[] datas){
        // data must be non-null. A null or empty argument leaves it untouched; otherwise [1,2]
        // plus [3] gives a new array [1,2,3].
        if (datas == null || datas.length == 0) return;

        float[] newData = new float[this.data.length + datas.length];
        System.arraycopy(this.data, 0, newData, 0, this.data.length);
        System.arraycopy(datas, 0, newData, data.length, datas.length);
        this.data = newData;
    }

    /**
     * 拷贝新的
     */
    public IndexLineData copy(){
        IndexLineData newLine = new IndexLineData();
        newLine.name = this.name;
        newLine.color = this.color;
        newLine.barLine = this.barLine;
        newLine.data = Arrays.copyOf(data, data.length);
        return newLine;
    }

    public IndexLineData copyAndAdd(float newData){
        IndexLineData newLine = new IndexLineData();
        newLine.name = this.name;
        newLine.color = this.color;
        newLine.barLine = this.barLine;
        newLine.data = FloatArrays.appendFloat(this.data, newData);
        return newLine;
    }

    /**
     * 是否柱线，不是则是折线
     */
    public void setBarLine(boolean barLine) {
        this.barLine = barLine;
    }

    /**
     * 刷新指定位置的数据
     */
    public void updateData(int index, float newData){
        // Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
        if (index > this.data.length - 1){
            LogUtil.log(TAG, "-----updateData: position > this.data.length - 1");
            return;
        }
        this.data[index] = newData;
    }

    /**
     * 从from位置起刷新数据，超出部分追加
     */
    public void updateOrAddData(float[] datas, int from){
        int originLen = this.data.length;

        // Example with a current length of 5. Starting at 1 with 3 values fits, so indices 1–3 are
        // overwritten in place. Starting at 3 with 4 values runs past the end, so a length-7 array
        // keeps indices 0–2 and takes the new values at 3–6. Starting at 5 appends. Starting at 6
        // would leave a gap, so it is only logged.
        if (from + datas.length <= originLen) {
            for (int index = from; index < from + datas.length; index ++){
                updateData(index, datas[index - from]);
            }
        } else if (originLen > from){
            float[] newData = new float[from + datas.length];
            System.arraycopy(this.data, 0, newData, 0, this.data.length);
            System.arraycopy(datas, 0, newData, from, datas.length);
            this.data = newData;
        } else if (originLen == from){
            this.addLatest(datas);
        } else {
            LogUtil.log(TAG, "-----updateOrAddData no update : originLen < from");
        }
    }
}
