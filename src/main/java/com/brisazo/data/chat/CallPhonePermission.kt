/*
 * Carries three nullable flags about relation, phone and permission for calling.
 */
package com.brisazo.data.chat

class CallPhonePermission(val isHasRelation:Boolean? = null, val isHasPhone:Boolean? = null, val isHasPermission:Boolean? = null) {
}
