/*
 * Adds a single amplitude value to the fields of RankResult.
 */
package com.belromex.sina.data;

/**
 * 振幅
 */
public class AmplitudeRank extends RankResult {
    public double amplitude;
}
