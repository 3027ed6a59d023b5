/*
 * Declares an empty public class with no fields or methods.
 */
package com.belromex.stock.chart;

public class ChartPlaceholder {
}
