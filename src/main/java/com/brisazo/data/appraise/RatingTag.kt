/*
 * Holds a star rating with its text and an optional list of tags.
 */
package com.brisazo.data.appraise

class RatingTag(val star:Int,val text:String,val tags:List<String>?)
