/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.brisazo.elderwand.quote.optional;

public class OptionalStockHelper {
}
