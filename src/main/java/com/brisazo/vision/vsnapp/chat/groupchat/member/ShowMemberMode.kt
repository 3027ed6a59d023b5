package com.brisazo.vision.vsnapp.chat.groupchat.member

/**
 * What the member picker lists: the room's members, or the results of a member search.
 */
enum class ShowMemberMode {
    MEMBER_LIST,
    SEARCH_RESULT
}
