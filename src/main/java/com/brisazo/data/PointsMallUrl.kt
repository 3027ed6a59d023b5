/*
 * Wraps one nullable URL string for the points mall.
 */
package com.brisazo.data

class PointsMallUrl(val directUrl: String?)
