package com.brisazo.vision.vsnapp.chat.groupchat.member

import com.brisazo.data.groupchat.ChatMemberData

/**
 * Adds paging position to the member data; both fields start at 0.
 */
class MemberPageState: ChatMemberData(){
  var page: Int = 0
  var pageSize: Int = 0
}
