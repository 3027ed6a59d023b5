/*
 * Extracts several per-quote values over an index window into a float matrix, with one row per
 * extractor function and one column per quote.
 */
package com.belromex.stock.chart.adjust;

import com.google.common.base.Function;
import com.belromex.stock.chart.model.QuoteData;

import java.lang.reflect.Array;
import java.util.List;

public class QuoteMatrixBuilder {

	/**
	 * Column i holds quoteData[fromIndex + i]; a null quote fills its column with NaN, which
	 * ChartDataBuilder.isValid rejects, and a function returning null throws.
	 */
	public static float[][] toFloatMatrix(List<QuoteData> quoteData, int fromIndex, int toIndex, Function<QuoteData, Float>... funs) {
		QuoteData temp;
		int functionsCount = funs.length;
		float[][] matrix = (float[][]) Array.newInstance(float.class, functionsCount, toIndex - fromIndex);

		if (functionsCount == 0) {
			return matrix;
		}

		int i = 0;
		for (int index = fromIndex; index < toIndex; ++index) {
			temp = quoteData.get(index);
			for (int j = 0; j < functionsCount; ++j) {
				if (temp != null) {
					matrix[j][i] = funs[j].apply(temp).floatValue();
				} else {
					matrix[j][i] = Float.NaN;//默认值
				}
			}
			++i;
		}

		return matrix;
	}

}
