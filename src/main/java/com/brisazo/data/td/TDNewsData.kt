/*
 * Holds one news item's nullable id, title and publish time.
 */
package com.brisazo.data.td

class TDNewsData(val id: Int?, val title: String?, val publishedAt: String?)
