/*
 * Holds a mix session's status, type and user; as a plain class, instances compare by identity.
 */
package com.brisazo.data.live

class MixSessionRecord(var status: Int?, var mixUserId: String?, var mixType: String?, var user:MixRecordUser?) {

}
