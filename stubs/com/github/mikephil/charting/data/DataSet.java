// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a list of entries ordered by x, with its minimum and maximum, and lookup by x.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    public enum Rounding { UP, DOWN, CLOSEST }

    protected List<T> mValues;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    public DataSet(List<T> values, String label) {
        super(label);
        mValues = values != null ? values : new ArrayList<T>();
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        if (mValues == null) return;
        for (T e : mValues) calcMinMax(e);
    }

    @Override
    public void calcMinMaxY(float fromX, float toX) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        if (mValues == null || mValues.isEmpty()) return;
        int from = getEntryIndex(fromX, Float.NaN, Rounding.DOWN);
        int to = getEntryIndex(toX, Float.NaN, Rounding.UP);
        for (int i = from; i <= to; i++) calcMinMaxY(mValues.get(i));
    }

    protected void calcMinMax(T e) {
        if (e == null) return;
        if (e.getX() < mXMin) mXMin = e.getX();
        if (e.getX() > mXMax) mXMax = e.getX();
        calcMinMaxY(e);
    }

    protected void calcMinMaxY(T e) {
        if (e.getY() < mYMin) mYMin = e.getY();
        if (e.getY() > mYMax) mYMax = e.getY();
    }

    @Override public int getEntryCount() { return mValues.size(); }
    public List<T> getValues() { return mValues; }

    public void setValues(List<T> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    /** The chart fork: the first entry with the largest y (null when empty). */
    public T getMaxEntry() {
        T max = null;
        for (T e : mValues) if (e != null && (max == null || e.getY() > max.getY())) max = e;
        return max;
    }

    /** The chart fork: the first entry with the smallest y (null when empty). */
    public T getMinEntry() {
        T min = null;
        for (T e : mValues) if (e != null && (min == null || e.getY() < min.getY())) min = e;
        return min;
    }

    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }
    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }

    @Override
    public boolean addEntry(T e) {
        if (e == null) return false;
        calcMinMax(e);
        return mValues.add(e);
    }

    public void addEntryOrdered(T e) {
        if (e == null) return;
        calcMinMax(e);
        if (!mValues.isEmpty() && mValues.get(mValues.size() - 1).getX() > e.getX()) {
            mValues.add(getEntryIndex(e.getX(), e.getY(), Rounding.UP), e);
        } else {
            mValues.add(e);
        }
    }

    @Override
    public boolean removeEntry(T e) {
        boolean removed = e != null && mValues.remove(e);
        if (removed) calcMinMax();
        return removed;
    }

    public boolean removeFirst() {
        return !mValues.isEmpty() && removeEntry(mValues.get(0));
    }

    public boolean removeLast() {
        return !mValues.isEmpty() && removeEntry(mValues.get(mValues.size() - 1));
    }

    @Override
    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override public int getEntryIndex(T e) { return mValues.indexOf(e); }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index > -1 ? mValues.get(index) : null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    /** Binary search on x; among entries of that x the one closest to closestToY (unless NaN). */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mValues == null || mValues.isEmpty()) return -1;
        int low = 0, high = mValues.size() - 1, closest = high;
        while (low < high) {
            int m = (low + high) / 2;
            float d1 = mValues.get(m).getX() - xValue, d2 = mValues.get(m + 1).getX() - xValue;
            if (Math.abs(d2) < Math.abs(d1)) low = m + 1;
            else if (Math.abs(d1) < Math.abs(d2)) high = m;
            else if (d1 >= 0.0) high = m;
            else low = m + 1;
            closest = high;
        }
        float closestX = mValues.get(closest).getX();
        if (rounding == Rounding.UP && closestX < xValue && closest < mValues.size() - 1) closest++;
        else if (rounding == Rounding.DOWN && closestX > xValue && closest > 0) closest--;
        if (!Float.isNaN(closestToY)) {
            while (closest > 0 && mValues.get(closest - 1).getX() == closestX) closest--;
            float best = mValues.get(closest).getY();
            int bestIndex = closest;
            while (++closest < mValues.size() && mValues.get(closest).getX() == closestX) {
                if (Math.abs(mValues.get(closest).getY() - closestToY) < Math.abs(best - closestToY)) {
                    best = mValues.get(closest).getY();
                    bestIndex = closest;
                }
            }
            closest = bestIndex;
        }
        return closest;
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<>();
        // This scans every entry, so entries with this x are found even when the list is not
        // sorted by x; MPAndroidChart's DataSet finds them by binary search and so relies on the
        // list being ordered by x.
        for (T e : mValues) if (e.getX() == xValue) entries.add(e);
        return entries;
    }
}
