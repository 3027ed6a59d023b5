/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.brisazo.elderwand.httpprovider;

public class HttpProviderPlaceholder {
}
