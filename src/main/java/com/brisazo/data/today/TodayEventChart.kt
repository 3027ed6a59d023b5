/*
 * Describes one tag entry with its link, apply time and TodayShareType values.
 */
package com.brisazo.data.today

class TodayEventChart(var tagId: String?,
                      var tagName: String?,
                      var jumpUrl: String?,
                      var applyTime: String?,
                      var shareIndex: List<TodayShareType>?)
