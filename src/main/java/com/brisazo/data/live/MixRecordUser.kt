/*
 * Plain mutable holder for a user's id, nickname and avatar, all nullable.
 */
package com.brisazo.data.live

class MixRecordUser(var userId: String?, var nickname: String?, var avatar: String?){

}
