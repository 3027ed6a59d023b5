/*
 * Holds a single nullable integer result, null by default.
 */
package com.brisazo.data

class UserInfoAuditState(val result: Int? = null)
