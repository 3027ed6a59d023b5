/*
 * Integral task request: user, task type, optional extras and watch details.
 */
package com.brisazo.data

data class IntegralTask(var userId:String, var taskType:String, var extra: Map<String,Any?>?=null,var watchDetail:List<WatchDetail>?=null)
