/*
 * Pairs an integer tag with an arbitrary value; both are read-only.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

class TaggedValue(val tag: Int,val data:Any){}
