package com.brisazo.data.user

/**
 * 评论区数据信息
 * [commentSettingId] 数据id
 * [commentSettingType] 数据类型
 * */
interface ICommentSettingData {

  val commentSettingId: String
  val commentSettingType: String
  /**
   * Defaults to false, so implementers grant no comment-manager rights unless they override this.
   */
  fun hasCommentManager(currentUserId: String) = false
}
