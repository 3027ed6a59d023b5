package com.belromex.simulated.trading.data

/**
 * 检查是否为活动
 *
 * @param activityId 活动Id
 * @param buttonText 按钮文案
 * @param isActivity 是否是活动
 */
class CheckActivityData(
  val activityId: Int? = null,
  val buttonText: String? = null,
  val isActivity: Boolean? = null
)
