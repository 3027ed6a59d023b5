// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// one candle: high, low, open and close at x.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float mShadowHigh;
    private float mShadowLow;
    private float mClose;
    private float mOpen;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
        this(x, shadowH, shadowL, open, close);
        setData(data);
    }

    public float getShadowRange() { return Math.abs(mShadowHigh - mShadowLow); }
    public float getBodyRange() { return Math.abs(mOpen - mClose); }

    @Override
    public float getY() { return super.getY(); }

    public float getHigh() { return mShadowHigh; }
    public void setHigh(float high) { mShadowHigh = high; }
    public float getLow() { return mShadowLow; }
    public void setLow(float low) { mShadowLow = low; }
    public float getClose() { return mClose; }
    public void setClose(float close) { mClose = close; }
    public float getOpen() { return mOpen; }
    public void setOpen(float open) { mOpen = open; }

    @Override
    public CandleEntry copy() {
        return new CandleEntry(getX(), mShadowHigh, mShadowLow, mOpen, mClose, getData());
    }
}
