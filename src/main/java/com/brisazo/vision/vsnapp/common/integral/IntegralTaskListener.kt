/*
 * The controller reads isFinished and integralType on each tick, then calls onTaskProgress or
 * onTaskComplete.
 */
package com.brisazo.vision.vsnapp.common.integral

import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType

interface IntegralTaskListener {
  /** 判断任务是否完成 */
  fun isFinished(): Boolean

  /** 当前积分任务类型 */
  val integralType: WatchIntegralType

  /** 当完成一次记录间隔后触发 */
  fun onTaskProgress()

  /** 整个积分任务完成 */
  fun onTaskComplete()
}
