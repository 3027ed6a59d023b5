/*
 * Carries two nullable lists of TodayTagEventData, named allTags and hasTags.
 */
package com.brisazo.data.today

class TagEventResult(val allTags: List<TodayTagEventData>? = null,
                     val hasTags: List<TodayTagEventData>? = null)
