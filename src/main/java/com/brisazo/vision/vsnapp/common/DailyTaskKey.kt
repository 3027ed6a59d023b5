/*
 * Pairs a task type with a task id to key daily task trackers; as a plain class, it compares by
 * identity.
 */
package com.brisazo.vision.vsnapp.common

import com.brisazo.data.integral.DailyTaskInfo

class DailyTaskKey(val taskType: DailyTaskInfo.TaskType, val taskId: String)
