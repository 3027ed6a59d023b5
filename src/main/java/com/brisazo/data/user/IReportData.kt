package com.brisazo.data.user

/**
 * 评论区举报数据信息
 * [reportType] 数据类型
 * [reportId] 数据id
 * */
interface IReportData {

  val reportType: String

  val reportId: String

  /**
   * Both default to false, so data is reported as not pinned unless an implementer overrides.
   */
  fun hasTopFlag(currentUserId: String) = false
  fun indexTopStatus() = false
}
