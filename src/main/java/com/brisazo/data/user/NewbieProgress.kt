/*
 * Holds a completion flag and a description, which default to false and "".
 */
package com.brisazo.data.user

class NewbieProgress(val isCompleted: Boolean? = false, val appDescription: String? = "")
