/*
 * Start-up parameters: a required followLastCheckedAt string and an optional distinctId.
 */
package com.brisazo.data

data class  StartAppParam(val followLastCheckedAt: String,val distinctId: String?)
